/*
 * Builds the HTTP client for the friends feature and registers it with Skynet under
 * "TDSFriendsSDK", the key JsonWithHeadRequest looks it up by, so initSkyNet must run before
 * requests can succeed. Every request through this client carries the SDK identification headers
 * from makeCommonHeaders.
 */
package com.tapsdk.friends.net;

import android.app.Application;
import android.text.TextUtils;

import com.tapsdk.friends.constants.ServerApi;
import com.tds.common.entities.TapConfig;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.net.intercerptor.AddXUAInterceptor;
import com.tds.common.utils.GUIDHelper;

import java.util.Locale;

public class NetUtil {

    public static void initSkyNet(Application application, TapConfig tapConfig) {
        TdsHttp.Client gamesHttpClient = TdsHttp.newClientBuilder()
                .trustAllCerts(false)
                .addInterceptor(new AddXUAInterceptor(makeCommonHeaders(application)))
                .build();

        String baseUr1 = tapConfig.serverUrl;

        // without a custom server url, the host is derived from the first 8 chars of the client id
        if (TextUtils.isEmpty(tapConfig.serverUrl)) {
            // Requires a clientId of at least 8 characters; a shorter one makes substring throw
            // here, and a null one fails as well.
            String sign =
                    tapConfig.clientId
                            .substring(0, 8)
                            .toLowerCase(Locale.US);
            baseUr1 = sign + ServerApi.BASE_URL.url;
        }

        TdsApiClient tdsApiClient = new TdsApiClient.Builder()
                .baseUrl(baseUr1)
                .tdsClient(gamesHttpClient)
                .build();
        // Each call builds a fresh client and registers it under the same key that
        // JsonWithHeadRequest reads.
        Skynet.getInstance().registerTdsClient("TDSFriendsSDK", tdsApiClient);
    }

    public static XUAParams makeCommonHeaders(Application application) {
        GUIDHelper.INSTANCE.init(application);
        String sdkName = "TDSFriendsSDK";
        int sdkVersionCode = 31808001;
        String sdkVersionName = "3.18.8";
        return XUAParams.getCommonXUAParams(sdkName, sdkVersionCode, sdkVersionName);
    }

}
