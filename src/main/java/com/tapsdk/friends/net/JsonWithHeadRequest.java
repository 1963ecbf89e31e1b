/*
 * Sends one JSON HTTP request through the shared client registered under "TDSFriendsSDK" and hands
 * the parsed reply, or an error code and message, to the caller's listeners. The constructor
 * lazily fills two static caches: the API client and the query parameters describing device and
 * app. execute builds fresh headers, runs the request on an IO thread and calls the listeners on
 * the Android main thread. A request without a body goes out as GET, and server errors are decoded
 * from their JSON body when possible.
 */
package com.tapsdk.friends.net;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.TDSFriendCommonCore;
import com.tapsdk.friends.TDSFriendsPlatform;
import com.tapsdk.friends.utils.LogUtil;
import com.tds.common.entities.TapConfig;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.CommonUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tds.androidx.annotation.Nullable;

public class JsonWithHeadRequest {

    private final String url;
    private final JSONObject params;
    /**
     * This is a default only: every constructor overwrites it, and a null body forces METHOD_GET.
     */
    private int method = METHOD_POST;
    private final Listener<JSONObject> listener;
    private final ErrorListener errorListener;
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Static, so all requests share one client. It stays null until the friends network setup has
     * registered it, and each new request retries the lookup while it is null.
     */
    private static TdsApiClient tdsApiClient;
    /**
     * Built once per process and reused as is, so values missing on the first build, such as the
     * package fields when no Activity was available, are never added later.
     */
    private static HashMap<String, String> commonParams;


    /**
     * The type parameter is named JSONObject and shadows the org.json class inside this interface;
     * execute always uses it as Listener of org.json.JSONObject.
     */
    public interface Listener<JSONObject> {
        /**
         * Called when a response is received.
         */
        void onResponse(JSONObject response);
    }

    public interface ErrorListener {
        /**
         * execute passes -1 for a missing client or an unparsable reply; the error callbacks below
         * add the server and connection cases.
         */
        void onErrorResponse(int code, String msg);
    }

    public JsonWithHeadRequest(
            int method,
            String url,
            @Nullable JSONObject jsonRequest,
            Listener<JSONObject> listener,
            ErrorListener errorListener
    ) {
        // Runs on every construction, so a client registered after earlier requests is still
        // picked up.
        initApiClient();
        initCommonParams();
        this.url = url;
        this.method = method;
        this.params = jsonRequest;
        // Passing METHOD_POST with a null body still yields a GET. For example, the four-argument
        // constructor with a null body sends a GET.
        if (jsonRequest == null) {
            this.method = METHOD_GET;
        }

        this.listener = listener;
        this.errorListener = errorListener;
    }


    public JsonWithHeadRequest(
            String url,
            @Nullable JSONObject jsonRequest,
            Listener<JSONObject> listener,
            ErrorListener errorListener
    ) {
        this(METHOD_POST, url, jsonRequest, listener, errorListener);
    }


    public JsonWithHeadRequest(
            String url,
            Listener<JSONObject> listener,
            ErrorListener errorListener
    ) {
        this(METHOD_GET, url, null, listener, errorListener);
    }



    /**
     * Returns at once, and results arrive later on the main thread. Each outcome calls at most one
     * of listener or errorListener, and null listeners are skipped silently. The exception is the
     * missing-client case, which reports on the calling thread before returning.
     */
    public void execute() {
        LogUtil.logd(
                "send request " +
                        " url = " + url +
                        " params = " + params  +
                        "\n" +
                        "commonParams" + commonParams +
                        " \n" +
                        "headers = " + getHeaders().keySet()
        );

        if (tdsApiClient == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(-1, "sdk not init before send request");
            }
            return;
        }

        // GET sends only the common query parameters and headers; a JSON body given with
        // METHOD_GET is not sent.
        if (method == METHOD_GET) {
            tdsApiClient.getAsync(
                            url,
                            commonParams,
                            getHeaders()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<String>() {
                                @Override
                                public void call(String jsonString) {
                                    LogUtil.logd("request " + url + " response = " + jsonString);
                                    JSONObject json;
                                    try {
                                        // A reply that is not a JSON object, for example an empty
                                        // string or a JSON array, becomes error -1 "invalid json"
                                        // instead of reaching listener.
                                        json = new JSONObject(jsonString);
                                    } catch (org.json.JSONException e) {
                                        if (errorListener != null) {
                                            errorListener.onErrorResponse(-1, "invalid json");
                                        }
                                        return;
                                    }

                                    if (listener != null) {
                                        listener.onResponse(json);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof ServerException) {
                                        ServerException e = (ServerException) throwable;

                                        LogUtil.logd("request " + " " + url + " error statusCode= " + e.statusCode + " msg = " + e.responseBody);
                                        if (errorListener != null) {
                                            String errorMsg = e.message;
                                            int code = e.statusCode;
                                            // A server body, when present, overrides status and
                                            // message. Status 400 with body {"code":1,"error":"x"}
                                            // reports (1, "x"), and a body of oops reports (400,
                                            // "oops"). If code parses but error is missing, the
                                            // code from the body is kept and the raw body becomes
                                            // the message.
                                            if (!TextUtils.isEmpty(e.responseBody)) {
                                                try {
                                                    JSONObject error = new JSONObject(e.responseBody);
                                                    code = error.getInt("code");
                                                    errorMsg =  error.getString("error");
                                                } catch (org.json.JSONException ex) {
                                                    errorMsg = e.responseBody;
                                                }
                                            }
                                            errorListener.onErrorResponse(
                                                    code,
                                                    errorMsg);
                                        }
                                    } else {

                                        LogUtil.logd("request " + " " + url + " error " + throwable.getMessage());
                                        if (errorListener != null) {
                                            // Non-server failures such as connection errors report
                                            // -1 on GET, and a null message is replaced by an
                                            // empty string.
                                            errorListener.onErrorResponse(-1,throwable.getMessage() == null? "" : throwable.getMessage());
                                        }
                                    }
                                }
                            }
                    );
        } else {
            // POST also sends params as the JSON body; its callbacks mirror the GET branch,
            // including the error-body decoding.
            tdsApiClient.postAsync(
                            url,
                            commonParams,
                            getHeaders(),
                            params
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<String>() {
                                @Override
                                public void call(String jsonString) {
                                    LogUtil.logd("request " + url + " response = " + jsonString);
                                    JSONObject json;
                                    try {
                                        json = new JSONObject(jsonString);
                                    } catch (org.json.JSONException e) {
                                        if (errorListener != null) {
                                            errorListener.onErrorResponse(-1, "invalid json");
                                        }
                                        return;
                                    }

                                    if (listener != null) {
                                        listener.onResponse(json);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof ServerException) {
                                        ServerException e = (ServerException) throwable;

                                        LogUtil.logd("request " + " " + url + " error statusCode= " + e.statusCode + " msg = " + e.responseBody);
                                        if (errorListener != null) {
                                            String errorMsg = e.message;
                                            int code = e.statusCode;
                                            if (!TextUtils.isEmpty(e.responseBody)) {
                                                try {
                                                    JSONObject error = new JSONObject(e.responseBody);
                                                    code = error.getInt("code");
                                                    errorMsg =  error.getString("error");
                                                } catch (org.json.JSONException ex) {
                                                    errorMsg = e.responseBody;
                                                }
                                            }

                                            errorListener.onErrorResponse(
                                                    code,
                                                    errorMsg);
                                        }
                                    } else {

                                        LogUtil.logd("request " + " " + url + " error = " + throwable.getMessage());
                                        if (errorListener != null) {
                                            // Non-server failures on POST report code 999 rather
                                            // than the -1 used by the GET branch.
                                            errorListener.onErrorResponse(999, throwable.getMessage() == null? "" : throwable.getMessage());
                                        }
                                    }
                                }
                            }
                    );
        }

    }

    /**
     * Looks the client up by the same "TDSFriendsSDK" key that NetUtil.initSkyNet registers it
     * under. If that has not run yet, only an error is logged, and execute later reports -1.
     */
    private void initApiClient() {
        if (tdsApiClient == null) {
            tdsApiClient = Skynet.getInstance().getTdsApiClient("TDSFriendsSDK");
            if (tdsApiClient == null) {
                LogUtil.loge("sdk not init before send request");
            }
        }
    }

    /**
     * Rebuilt per call so the session token and signature timestamp are current. The session
     * header is added only while logged in. TDSFriendCommonCore must already hold a TapConfig,
     * since its clientId and clientToken are read without a null check.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> data = new HashMap<>();
        if (TDSFriendsPlatform.getInstance().hasLogin()) {
            data.put("X-LC-Session", TDSUser.getCurrentUser().getSessionToken());
        }
        data.put("Connection", "close");

        TapConfig tapConfig = TDSFriendCommonCore.getInstance().getTapConfig();
        data.put("X-LC-Id", tapConfig.clientId);
        // sign = md5(timestamp + clientToken), sent together with the timestamp
        long l = System.currentTimeMillis();
        String data2 = l + tapConfig.clientToken;
        String md5_s =
                CommonUtils.getMD5(data2.getBytes(StandardCharsets.UTF_8))
                        .toLowerCase(Locale.US);
        data.put("X-LC-Sign", md5_s + "," + l);
        data.put("Content-Type", "application/json");
        data.put("lang", LocalizeManager.getPreferredLanguageString());
        return data;
    }

    /**
     * 初始化一些公共的参数
     */
    private void initCommonParams() {
        // This guard makes the build one-time for the process; see commonParams.
        if (commonParams != null) {
            return;
        }
        commonParams = new HashMap<>();
        String sdk_vers = "3.7.0";
        String pt = "Android";
        int os_version = Build.VERSION.SDK_INT;
        String brand = Build.BRAND;
        String device_modal = Build.MODEL;
        commonParams.put("sdk_ver", sdk_vers);
        commonParams.put("pt", pt);
        commonParams.put("os", os_version + "");
        commonParams.put("brand", brand);
        commonParams.put("mod", device_modal);

        //以下是需要game的Activity才能拿到的
        try {
            // Package and version fields need the game's Activity. Without one, the map keeps only
            // the device fields. Any failure while reading package info is logged, and all three
            // package fields are left out, because the puts come after every lookup.
            Activity activity = TDSFriendsPlatform.getInstance().getActivity();
            if (activity == null) {
                return;
            }
            String pkg_name = activity.getPackageName();
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            String app_ver = packInfo.versionName;
            int app_ver_code = packInfo.versionCode;
            commonParams.put("pkg_name", pkg_name);
            commonParams.put("app_ver", app_ver);
            commonParams.put("app_ver_code", app_ver_code + "");

        } catch (Throwable e) {
            LogUtil.loge("init common params fail error = " + e.getMessage());
        }
    }


}
