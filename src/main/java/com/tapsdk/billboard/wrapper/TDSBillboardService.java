/*
 * Declares the bridge contract for the billboard feature. Each method is exposed under the name in
 * its BridgeMethod annotation, and extra arguments are read from the named BridgeParam keys.
 * Results come back asynchronously through the passed BridgeCallback.
 */
package com.tapsdk.billboard.wrapper;

import android.app.Activity;

import com.tds.common.annotation.Keep;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

@BridgeService("TDSBillboardService")
@Keep
public interface TDSBillboardService extends IBridgeService {

    /**
     * The whole configuration arrives as one JSON string under the initWithConfig parameter.
     */
    @BridgeMethod("init")
    void init(Activity activity, @BridgeParam("initWithConfig") String config);

    @BridgeMethod("openPanel")
    void openPanel(Activity activity, BridgeCallback callback);

    @BridgeMethod("queryBadgeDetails")
    void queryBadgeDetails(BridgeCallback callback);

    @BridgeMethod("registerCustomLinkListener")
    void registerCustomLinkListener(BridgeCallback callback);

    @BridgeMethod("unRegisterCustomLinkListener")
    void unRegisterCustomLinkListener(BridgeCallback callback);

    @BridgeMethod("openSplashPanel")
    void openSplashPanel(Activity activity, BridgeCallback callback);

    @BridgeMethod("closeSplashPanel")
    void closeSplashPanel();

    @BridgeMethod("startFetchMarqueeData")
    void startFetchMarqueeData(Activity activity);

    /**
     * The boolean is read from the parameter named stopFetchMarqueeData, not closeNow.
     */
    @BridgeMethod("stopFetchMarqueeData")
    void stopFetchMarqueeData(@BridgeParam("stopFetchMarqueeData") boolean closeNow);
    @BridgeMethod("registerOutputStateListener")
    void registerOutputStateListener(BridgeCallback callback);
    @BridgeMethod("unRegisterOutputStateListener")
    void unRegisterOutputStateListener();
}
