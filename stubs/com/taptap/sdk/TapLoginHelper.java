package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.net.Api;

/**
 * Stand-in for TapTap sign-in (a sign-in service, not rebuilt here). The host names the account
 * that signs in by the system properties taptap.openid and taptap.name; with none named, sign-in is
 * cancelled. Sign-in answers on the main looper, as the real page would after the player acts.
 */
public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static String clientId;
    private static TapLoginResultCallback callback;
    private static Profile profile;

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        final TapLoginResultCallback answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            String openid = System.getProperty("taptap.openid");
            if (clientId == null) {
                answer.onLoginError(new AccountGlobalError("sign-in is not initialized"));
            } else if (openid == null) {
                profile = null;
                answer.onLoginCancel();
            } else {
                profile = new Profile(openid, System.getProperty("taptap.name", openid));
                answer.onLoginSuccess(new AccessToken());
            }
        });
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    public static void logout() {
        profile = null;
    }

    /** A signed-in player is qualified for the test. */
    public static void getTestQualification(Api.ApiCallback<Boolean> callback) {
        callback.onSuccess(profile != null);
    }
}
