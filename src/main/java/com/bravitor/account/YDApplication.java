/*
 * Application base class that keeps a static reference to itself in onCreate and then loads the
 * SdkConfig values.
 */
package com.bravitor.account;

import android.app.Application;

import com.u8.sdk.SdkConfig;

public class YDApplication extends Application {
    public static Application ydApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        ydApplication = this;
        //介入层初始化配置信息
        SdkConfig.initConfig(this);
    }
}
