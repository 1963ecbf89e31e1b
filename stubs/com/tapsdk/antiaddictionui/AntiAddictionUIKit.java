package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the anti-addiction check's screens (a sign-in service, not rebuilt here): startup
 * lets the player it is given in, answering code 500 through the callback that init was given.
 */
public class AntiAddictionUIKit {
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, Config config, AntiAddictionUICallback callback) {
        AntiAddictionUIKit.callback = callback;
    }

    public static void startup(Activity activity, String userId) {
        AntiAddictionKit.setCurrentUser(userId);
        Map<String, Object> extras = new HashMap<>();
        extras.put("userId", userId);
        callback.onCallback(500, extras);
    }
}
