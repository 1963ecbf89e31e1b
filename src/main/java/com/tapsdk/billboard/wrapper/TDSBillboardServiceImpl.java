/*
 * Implements the bridge service by logging each call and forwarding it to the static TapBillboard
 * API, turning results into strings for the bridge callback. init parses a JSON configuration,
 * with an optional billboard section, into a TapConfig. Most results are maps serialized by
 * BridgeJsonHelper, while custom link clicks pass the raw URL. Custom link listeners are tracked
 * by the bridge callback's hash code so the same callback can later unregister its listener.
 */
package com.tapsdk.billboard.wrapper;

import android.app.Activity;

import com.tapsdk.billboard.Callback;
import com.tapsdk.billboard.CustomLinkListener;
import com.tapsdk.billboard.OutputStateListener;
import com.tapsdk.billboard.PanelShowStateListener;
import com.tapsdk.billboard.TapBillboard;
import com.tapsdk.billboard.entities.BadgeDetails;
import com.tapsdk.billboard.exceptions.TapBillboardException;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.annotation.Keep;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.utils.BridgeJsonHelper;
import com.tds.common.entities.Pair;
import com.tds.common.entities.TapBillboardConfig;
import com.tds.common.entities.TapConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class TDSBillboardServiceImpl implements TDSBillboardService {

    // Registered custom link listeners, keyed by the bridge callback's hash code
    public Map<Integer, CustomLinkListener> customLinkListenerMap = new HashMap<>();

    @Override
    public void init(Activity activity, String config) {
        TapBillboardLogger.d(String.format("TapBillboard Unity Bridge init config:%s", config));
        try {
            JSONObject jsonObject = new JSONObject(config);
            TapConfig.Builder builder = new TapConfig.Builder()
                    .withAppContext(activity)
                    .withClientId(jsonObject.optString("clientID"))
                    .withClientToken(jsonObject.optString("clientToken"))
                    .withRegionType(
                            jsonObject.optBoolean("isCN")
                                    ? 0
                                    : 1);
            // Any problem in the billboardConfig section, such as the key being absent or a
            // dimension entry that is not an array, is logged and drops only that section.
            // TapConfig is still built and init still runs without a billboard config.
            try {
                JSONObject tapBillboardConfigJSONObject = jsonObject.getJSONObject("billboardConfig");
                Set<Pair<String, String>> dimensionSet = new HashSet<>();
                JSONArray dimensionArray = tapBillboardConfigJSONObject.optJSONArray("dimensionSet");
                // optJSONArray makes dimensionSet optional; without it the set stays empty.
                if (dimensionArray != null) {
                    for (int i = 0; i < dimensionArray.length(); i++) {
                        JSONArray itemArray = dimensionArray.getJSONArray(i);
                        // Each entry needs at least two items, whose first two are read as
                        // strings. Extra items are ignored and shorter entries skipped, so
                        // [["a","b","c"],["d"]] yields the single pair (a, b).
                        if (itemArray != null && itemArray.length() >= 2) {
                            Pair<String, String> pair = Pair.create(itemArray.getString(0), itemArray.getString(1));
                            dimensionSet.add(pair);
                        }
                    }
                }
                TapBillboardLogger.d(String.format("dimensionSet:%s", dimensionSet.toString()));
                TapBillboardConfig tapBillboardConfig = new TapBillboardConfig.Builder()
                        .withDimensionSet(dimensionSet)
                        .withTemplate(tapBillboardConfigJSONObject.optString("template"))
                        .withServerUrl(tapBillboardConfigJSONObject.optString("serverUrl"))
                        .build();
                builder.withBillboardConfig(tapBillboardConfig);
            } catch (Exception e) {
                TapBillboardLogger.e("Extract TapBillboardConfig fail");
            }
            TapConfig tapConfig = builder.build();
            TapBillboard.init(tapConfig);
        } catch (JSONException e) {
            TapBillboardLogger.e(e.toString());
        }
    }

    @Override
    public void openPanel(Activity activity, BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge openPanel");
        TapBillboard.openPanel(activity,
                new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("error", null);
                        callback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }

                    @Override
                    public void onError(TapBillboardException exception) {
                        Map<String, Object> params = new HashMap<>();
                        JSONObject errorJSONObject = new JSONObject();
                        // If a put fails, the exception is printed and the error object is sent
                        // with whatever fields were already set.
                        try {
                            errorJSONObject.put("code", exception.code);
                            errorJSONObject.put("error_description", exception.message);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        // The error goes into the map as its JSON text, a String, rather than as
                        // the JSONObject itself.
                        params.put("error", errorJSONObject.toString());
                        TapBillboardLogger.d(String.format("TapBillboard openPanel onError:%s", BridgeJsonHelper.object2JsonString(params)));
                        callback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }
                },
                new PanelShowStateListener() {
                    @Override
                    public void onClose() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_interaction", 1);
                        params.put("action_name", "close");
                        callback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }
                });
    }

    @Override
    public void queryBadgeDetails(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge queryBadgeDetails");
        TapBillboard.getBadgeDetails(new Callback<BadgeDetails>() {
            @Override
            public void onSuccess(BadgeDetails result) {
                Map<String, Object> params = new HashMap<>();
                params.put("error", null);
                params.put("badgeDetails", result);
                callback.onResult(BridgeJsonHelper.object2JsonString(params));
            }

            @Override
            public void onError(TapBillboardException exception) {
                Map<String, Object> params = new HashMap<>();
                JSONObject errorJSONObject = new JSONObject();
                try {
                    errorJSONObject.put("code", exception.code);
                    errorJSONObject.put("error_description", exception.message);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                params.put("error", errorJSONObject.toString());
                params.put("badgeDetails", null);
                TapBillboardLogger.d(String.format("TapBillboard queryBadges onError:%s", BridgeJsonHelper.object2JsonString(params)));
                callback.onResult(BridgeJsonHelper.object2JsonString(params));
            }
        });
    }

    /**
     * Unregistering finds this listener by the callback's hashCode. The same callback, or one with
     * an equal hash code, must be passed to remove it; registering it again replaces the earlier
     * listener.
     */
    @Override
    public void registerCustomLinkListener(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge registerCustomLinkListener");
        CustomLinkListener customLinkListener = new CustomLinkListener() {
            @Override
            public void onCustomUrlClick(String url) {
                TapBillboardLogger.d("customLink clicked:" + url);
                // The clicked URL is passed as the raw result string, not wrapped in a JSON map as
                // the other callbacks' results are.
                callback.onResult(url);
            }
        };
        // Map.put returns the listener previously stored under this hash code, which is then
        // unregistered so only one listener per key stays active in TapBillboard.
        CustomLinkListener earlier = customLinkListenerMap.put(callback.hashCode(), customLinkListener);
        if (earlier != null) {
            TapBillboard.unRegisterCustomLinkListener(earlier);
        }
        TapBillboard.registerCustomLinkListener(customLinkListener);
    }

    @Override
    public void unRegisterCustomLinkListener(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge unRegisterCustomLinkListener");
        // A callback whose hash code matches no registration is ignored without error.
        Integer hashCode = callback.hashCode();
        if (customLinkListenerMap.containsKey(hashCode)) {
            TapBillboard.unRegisterCustomLinkListener(customLinkListenerMap.get(hashCode));
            customLinkListenerMap.remove(hashCode);
        }
    }

    @Override
    public void openSplashPanel(Activity activity, BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge openSplashPanel");
        TapBillboard.openSplashPanel(activity,
                new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("error", null);
                        callback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }

                    @Override
                    public void onError(TapBillboardException exception) {
                        Map<String, Object> params = new HashMap<>();
                        JSONObject errorJSONObject = new JSONObject();
                        try {
                            errorJSONObject.put("code", exception.code);
                            errorJSONObject.put("error_description", exception.message);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        params.put("error", errorJSONObject.toString());
                        TapBillboardLogger.d(String.format("TapBillboard openSplashPanel onError:%s", BridgeJsonHelper.object2JsonString(params)));
                        callback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }
                },
                new PanelShowStateListener() {
                    @Override
                    public void onClose() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_interaction", 1);
                        params.put("action_name", "close");
                        callback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }
                });
    }

    @Override
    public void closeSplashPanel() {
        TapBillboardLogger.d("TapBillboard Unity Bridge closeSplashPanel");
        TapBillboard.closeSplashPanel();
    }

    @Override
    public void startFetchMarqueeData(Activity activity) {
        TapBillboardLogger.d("TapBillboard Unity Bridge startFetchMarqueeData");
        TapBillboard.startFetchMarqueeData(activity);
    }

    @Override
    public void stopFetchMarqueeData(boolean closeNow) {
        TapBillboardLogger.d("TapBillboard Unity Bridge stopFetchMarqueeData");
        TapBillboard.stopFetchMarqueeData(closeNow);
    }

    @Override
    public void registerOutputStateListener(final BridgeCallback bridgeCallback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge registerOutputStateListener");
        TapBillboard.registerOutputStateListener(
                new OutputStateListener() {
                    @Override
                    public void onPlayVoice() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("onVoice", 1);
                        bridgeCallback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }

                    @Override
                    public void onStopVoice() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("onVoice", 0);
                        bridgeCallback.onResult(BridgeJsonHelper.object2JsonString(params));
                    }
                });
    }

    @Override
    public void unRegisterOutputStateListener(){
        TapBillboardLogger.d("TapBillboard Unity Bridge removeOutputStateListener");
        TapBillboard.unRegisterOutputStateListener();
    }
}
