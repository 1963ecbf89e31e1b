/*
 * The game's Application subclass inherits YDApplication's onCreate, which records the instance
 * and loads SdkConfig. It implements YDAppListener with three empty methods, so the proxy events
 * do nothing here.
 */
package com.yd.accounttest;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bravitor.account.YDAppListener;
import com.bravitor.account.YDApplication;

public class gameApplication extends YDApplication implements YDAppListener {

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
