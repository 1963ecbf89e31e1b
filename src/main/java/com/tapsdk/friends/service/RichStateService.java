/*
 * Reads friends' rich presence and writes the current user's own rich presence key–value pairs on
 * the server. A read sends one request carrying every requested id and parses the reply into
 * TDSFriendRichState items; the single-user read wraps the list form. Writes and clears all pass
 * through setRichPresence(Map). That method merges the pairs into a pending cache and sends the
 * whole cache at most once every 30 seconds. Clearing a key means sending it with an empty value.
 * The cache and the last request time are shared by every caller of the one instance.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.entities.NetResponse;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichStateService {

    /**
     * Time in milliseconds of the last write that was actually sent; starting at 0 lets the first
     * write through.
     */
    private long lastRequestTime = 0L;

    /**
     * Pairs waiting to be sent. A write refused by the rate limit stays here and goes out with the
     * next write that is allowed, and a later value for the same key replaces an earlier one.
     */
    private final Map<String, String> richPresenceCache;

    private RichStateService() {
        richPresenceCache = new HashMap<>();
    }

    /**
     * 获取某个指定用户的富状态
     *
     * @param objectId 用户ID
     * @param callback 返回结果
     */
    public void getFriendRichPresence(String objectId, Callback<TDSFriendRichState> callback) {
        // Wraps the id in a one-element list and returns the first parsed entry of the reply.
        List<String> states = new ArrayList<>();
        states.add(objectId);
        queryFriendsRichPresence(states, new ListCallback<TDSFriendRichState>() {
            @Override
            public void onSuccess(List<TDSFriendRichState> dataList) {
                if (callback != null) {
                    callback.onSuccess(dataList.get(0));
                }
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 获取用户关联的用户富状态列表
     *
     * @param objectIds 用户ID数组
     * @param callback  返回结果
     */
    public void queryFriendsRichPresence(List<String> objectIds, ListCallback<TDSFriendRichState> callback) {
        if (objectIds == null || objectIds.size() == 0) {
            if (callback != null) {
                callback.onFail(TDSFriendError.createError("queryFriendsRichPresence invalid params"));
            }
            return;
        }
        // Ids are joined with commas inside braces and appended to the endpoint as they are,
        // without URL encoding. For ids a and b, the URL ends in "{a,b}".
        StringBuilder builder = new StringBuilder(ServerApi.QUERY_RICH.url);
        builder.append("{");
        int size = objectIds.size();
        for (int index = 0; index < size; index++) {
            builder.append(objectIds.get(index));
            if (index != size - 1) {
                builder.append(",");
            }
        }
        builder.append("}");
        String requestUrl = builder.toString();
        JsonWithHeadRequest jsonRequest = new JsonWithHeadRequest(requestUrl, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    // Parsing happens only when a callback is present.
                    List<TDSFriendRichState> friendRichStateList = TDSFriendRichState.parseRichState(NetResponse.parseArrayResult(response));
                    callback.onSuccess(friendRichStateList);
                }

            }
        }, new JsonWithHeadRequest.ErrorListener() {
            @Override
            public void onErrorResponse(int code, String msg) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.createError(code, msg));
                }
            }
        });
        jsonRequest.execute();
    }

    /**
     * 设置某个 KV 的富状态
     *
     * @param key      富状态的 KEY 值
     * @param value    富状态的 VALUE 值
     * @param callback 返回结果
     */
    public void setRichPresence(String key, String value, Callback<Void> callback) {
        // An empty key is rejected here, while a null value is stored as it is.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(key));
            }
            return;
        }
        Map<String, String> keyValue = new HashMap<>();
        keyValue.put(key, value);
        setRichPresence(keyValue, callback);
    }

    /**
     * 设置某个 KV 的富状态
     *
     * @param keyValue 富状态的kv列表，key必填，且长度大于0；value可为空字符串
     * @param callback 返回结果
     */
    public void setRichPresence(Map<String, String> keyValue, Callback<Void> callback) {
        if (keyValue == null || keyValue.keySet().size() == 0) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(keyValue));
            }
            return;
        }
        // 将最新的kv暂存下来，防止请求频繁导致丢失更新
        richPresenceCache.putAll(keyValue);

        // The window is 30 * 1000 ms, counted from the last write that was sent. If a write is
        // sent at t = 0, a second write at t = 10 s fails with rateError but keeps its pairs
        // cached. A third write at t = 31 s then sends the pairs from both.
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < 30 * 1000) {
            // 频率限制中
            if (callback != null) {
                callback.onFail(TDSFriendError.rateError("set richPresence rate limited"));
            }
            return;
        }
        // The time is recorded before the request completes, so a failed request still starts a
        // new window.
        lastRequestTime = now;
        JSONObject object = new JSONObject();
        try {
            JSONArray configs = new JSONArray();
            // Empty keys are skipped while building the body, which takes the form
            // {"config":[{"key":k,"value":v},...]}.
            if (richPresenceCache.keySet().size() > 0) {
                Set<String> keySet = richPresenceCache.keySet();
                for (String key : keySet) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object value = richPresenceCache.get(key);
                    JSONObject config = new JSONObject();
                    config.put("key", key);
                    config.put("value", value);
                    configs.put(config);
                }
            }
            // The cache is emptied once the body is built, so the pairs of a request that later
            // fails are not kept for another try.
            richPresenceCache.clear();
            object.put("config", configs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonWithHeadRequest requestPost = new JsonWithHeadRequest(ServerApi.SET_RICH.url, object, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }, new JsonWithHeadRequest.ErrorListener() {
            @Override
            public void onErrorResponse(int code, String msg) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.createError(code, msg));
                }
            }
        });
        requestPost.execute();

    }

    /**
     * 清除某个 KEY 的富状态
     *
     * @param key      要清除富状态的 KEY 值
     * @param callback 返回结果
     */
    public void clearRichPresence(String key, Callback<Void> callback) {
        // Clearing is a write of an empty value, so it shares the rate limit and the cache with
        // setRichPresence.
        setRichPresence(key, "", callback);
    }

    /**
     * 清除多个 KEY 的富状态
     *
     * @param keyList  要清除富状态的 KEY 值数组
     * @param callback 返回结果
     */
    public void clearRichPresences(List<String> keyList, Callback<Void> callback) {
        // A null or empty list succeeds without a request. A list of only empty keys, however,
        // reaches setRichPresence with an empty map and fails with invalidParam.
        if (keyList == null || keyList.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        Map<String, String> keyValue = new HashMap<>();
        for (String key : keyList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            keyValue.put(key, "");
        }
        setRichPresence(keyValue, callback);
    }


    public static RichStateService getInstance() {
        return Single.INSTANCE.service;
    }


    public enum Single {
        INSTANCE;

        public RichStateService service = new RichStateService();
    }
}
