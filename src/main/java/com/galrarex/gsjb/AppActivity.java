/*
 * Hands the game's activity to YouAiSDKHelper and forwards each lifecycle event, new intent,
 * activity result and permission result to the helper's method of the same name.
 */
package com.galrarex.gsjb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldelia.sdk.YouAiSDKHelper;

/**
 * The game's activity: hands itself to the bridge and forwards its lifecycle to it.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setActivity comes before initListener, so the helper already holds this activity when
        // its listener is set up.
        YouAiSDKHelper.setActivity(this);
        YouAiSDKHelper.initListener();
    }

    @Override
    protected void onStart() {
        // Each override lets the framework handle the event first and forwards to the helper
        // afterwards.
        super.onStart();
        YouAiSDKHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YouAiSDKHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouAiSDKHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YouAiSDKHelper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YouAiSDKHelper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YouAiSDKHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YouAiSDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YouAiSDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The arrays are passed on as given, so permissions[i] still matches grantResults[i].
        YouAiSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
