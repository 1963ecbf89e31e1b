/*
 * Hooks an Application can implement for attach-base-context, create and configuration-change
 * events, each receiving that event's arguments.
 */
package com.bravitor.account;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface YDAppListener {
    void onProxyAttachBaseContext(Application application, Context base);
    void onProxyCreate();
    void onProxyConfigurationChanged(Configuration newConfig);
}
