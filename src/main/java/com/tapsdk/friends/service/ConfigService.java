/*
 * Fetches the game's rich presence configuration from the server and hands it to the caller as a
 * GameRichPresenceConfig through a callback. One shared instance is held by the enum Single and
 * reached through getInstance.
 */
package com.tapsdk.friends.service;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.entities.GameRichPresenceConfig;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;

import org.json.JSONObject;

public class ConfigService {

    public static ConfigService getInstance() {
        return Single.INSTANCE.service;
    }

    /**
     * 获取游戏富状态列表
     */
    public void getGameConfig(Callback<GameRichPresenceConfig> callback) {
        // The whole response object is passed to GameRichPresenceConfig, and server errors arrive
        // as a code and message that TDSFriendError.createError wraps. A null callback is allowed:
        // the request still runs, but its result is dropped.
        JsonWithHeadRequest postJsonRequest = new JsonWithHeadRequest(ServerApi.RICH_CONFIG.url, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(new GameRichPresenceConfig(response));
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
        postJsonRequest.execute();
    }

    /**
     * The enum constant is created once when the enum is initialised, so every getInstance call
     * returns the same service.
     */
    public enum Single {
        INSTANCE;

        public ConfigService service = new ConfigService();
    }
}
