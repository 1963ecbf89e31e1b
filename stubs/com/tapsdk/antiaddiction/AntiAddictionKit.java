package com.tapsdk.antiaddiction;

/**
 * Stand-in for the anti-addiction check (a sign-in service, not rebuilt here). A player whom
 * startup let in counts as an adult (18); before that the age limit is unknown (-1).
 */
public class AntiAddictionKit {
    private static String currentUser;

    public static void setCurrentUser(String userId) {
        currentUser = userId;
    }

    public static int currentUserAgeLimit() {
        return currentUser == null ? -1 : 18;
    }
}
