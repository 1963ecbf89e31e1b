/*
 * Sends a named analytics event to the TRACK_EVENT endpoint as a JSON body holding the event name
 * and a key/value object. The current user's object id, when a user is signed in, goes in first,
 * then the caller's parameters. The request is fire-and-forget: success and failure are only
 * logged, and nothing is returned to the caller.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.net.JsonWithHeadRequest;
import com.tapsdk.friends.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 事件追踪
 */
public class TrackEventService {

    public static TrackEventService getInstance() {
        return TrackEventService.Single.INSTANCE.service;
    }

    /**
     * 埋点
     */
    public void trackEvent(String event, Map<String, String> params) {
        // An empty or null event name is dropped silently.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        JSONObject requestParams = new JSONObject();
        JSONObject kv = new JSONObject();
        try {
            if (TDSUser.getCurrentUser() != null) {
                kv.put("userId", TDSUser.getCurrentUser().getObjectId());
            }
            if (params != null && params.keySet().size() > 0) {
                // Caller entries are added after userId, so a "userId" key in params replaces the
                // signed-in user's id.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    kv.put(entry.getKey(), entry.getValue());
                }
            }

            requestParams.put("event", event);
            requestParams.put("kv", kv);
        } catch (Exception e) {
            LogUtil.logd("trackEvent params error : " + e.getMessage());
        }

        JsonWithHeadRequest.Listener<JSONObject> listener = new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                LogUtil.logd("trackEvent params :" + kv + " success");
            }
        };

        JsonWithHeadRequest.ErrorListener errorListener = new JsonWithHeadRequest.ErrorListener() {
            @Override
            public void onErrorResponse(int code, String reason) {
                LogUtil.logd("trackEvent params :" + kv + " fail reason = " + reason);
            }
        };

        JsonWithHeadRequest request = new JsonWithHeadRequest(ServerApi.TRACK_EVENT.url, requestParams, listener, errorListener);
        request.execute();
    }

    /**
     * Enum-based singleton holding the shared instance returned by getInstance.
     */
    public enum Single {
        INSTANCE;
        public TrackEventService service = new TrackEventService();
    }
}
