/*
 * Holds the friends module's shared state and makes most operations check init and login first,
 * then either forward to a service singleton or fail the callback with an init-or-login error.
 * init stores the TapConfig, gives the activity to the platform, sets up networking and preloads
 * the game rich-presence config. online reuses that cached config and opens a websocket only when
 * the config allows it, while offline closes the socket and clears two friend caches. Invitation
 * links are built from the stored share link plus the current user's nickname and object id.
 * Incoming invitation messages go to the registered listener, or wait in a one-slot cache until a
 * listener registers.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.dao.FriendResultCache;
import com.tapsdk.friends.dao.ThirdPartyFriendCache;
import com.tapsdk.friends.entities.GameRichPresenceConfig;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.NetUtil;
import com.tapsdk.friends.service.ConfigService;
import com.tapsdk.friends.service.HandleMessageService;
import com.tapsdk.friends.service.RichStateService;
import com.tapsdk.friends.service.SearchFriendService;
import com.tapsdk.friends.service.TDSFriendWSService;
import com.tapsdk.friends.service.TrackEventService;
import com.tapsdk.friends.utils.ShareUtil;
import com.tds.common.entities.TapConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDSFriendCommonCore {

    /**
     * Guards init so it runs its setup once; later init calls return early, so a different
     * activity or config passed to them is ignored.
     */
    private volatile boolean hasInit = false;

    private TapConfig tapConfig;

    /**
     * Null until the first successful ConfigService fetch; getGameConfig fetches again whenever
     * this is null or reports itself invalid.
     */
    private GameRichPresenceConfig gameRichPresenceConfig;

    private String shareLink;

    /**
     * Holds only the latest invitation message that had no listener to take it; a second
     * undelivered message overwrites the first.
     */
    private String shareUriCache;

    /**
     * Created on first use; each key is a share URI and its value is the object id of the user who
     * shared it, used to send one click event per URI.
     */
    private Map<String, String> trackShareUriCache;

    /**
     * The JVM creates INSTANCE once, so every getInstance call returns the same core object.
     */
    public enum Singleton {
        INSTANCE;
        private final TDSFriendCommonCore instance;

        Singleton() {
            instance = new TDSFriendCommonCore();
        }
    }

    public void init(Activity activity, TapConfig tapConfig) {
        if (hasInit) {
            return;
        }
        this.tapConfig = tapConfig;
        TDSFriendsPlatform.getInstance().setActivity(activity);
        NetUtil.initSkyNet(activity.getApplication(), tapConfig);
        // The flag is set once networking is ready. The preload that follows passes a null
        // callback, so a fetched config is only stored and a failed fetch is dropped; online
        // fetches it again later.
        hasInit = true;
        // 预加载config
        getGameConfig(null);
    }

    public void online(Callback<Void> callback) {
        if (checkInitAndLoginState()) {
            // 获取Game Config
            getGameConfig(new Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // The socket connects only when the config exists, is valid and has websocket
                    // enabled; in every other case online still reports success, just without a
                    // socket.
                    if (gameRichPresenceConfig != null
                            && gameRichPresenceConfig.isValid()
                            && gameRichPresenceConfig.enableWS()) {
                        TDSFriendWSService.getInstance().connect(gameRichPresenceConfig.getWsUrl());
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFail(TDSFriendError error) {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }
    }

    /**
     * Needs no init or login check. The cached game config is kept, so a later online reuses it
     * without a fetch while it stays valid.
     */
    public void offline() {
        // ws 断开连接
        TDSFriendWSService.getInstance().disconnect();
        ThirdPartyFriendCache.getInstance().clearCache();
        FriendResultCache.getInstance().clearCache();
    }

    /**
     * Either replies at once from the cached config or fetches a new one. The fetched result is
     * stored even if it is invalid, so the next call fetches again.
     */
    private void getGameConfig(Callback<Void> callback) {
        if (gameRichPresenceConfig == null || !gameRichPresenceConfig.isValid()) {
            ConfigService.getInstance().getGameConfig(new Callback<GameRichPresenceConfig>() {
                @Override
                public void onSuccess(GameRichPresenceConfig result) {
                    gameRichPresenceConfig = result;
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFail(TDSFriendError error) {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Like the other three rich-presence methods, this passes the request to RichStateService only
     * after init and login succeed; otherwise the callback fails right away.
     */
    public void setRichPresence(String key, String value, Callback<Void> callback) {
        if (checkInitAndLoginState()) {
            RichStateService.getInstance().setRichPresence(key, value, callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }
    }

    public void setRichPresences(Map<String, String> kv, Callback<Void> callback) {
        if (checkInitAndLoginState()) {
            RichStateService.getInstance().setRichPresence(kv, callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }
    }

    public void clearRichPresence(String key, Callback<Void> callback) {
        if (checkInitAndLoginState()) {
            RichStateService.getInstance().clearRichPresence(key, callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }
    }

    public void clearRichPresences(List<String> keys, Callback<Void> callback) {
        if (checkInitAndLoginState()) {
            RichStateService.getInstance().clearRichPresences(keys, callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }
    }

    /**
     * 通过ShortCode查询用户
     *
     * @param shortCode
     * @param callback
     */
    public void searchUserByShortCode(String shortCode, Callback<TDSFriendInfo> callback) {
        if (checkInitAndLoginState()) {
            SearchFriendService.getInstance().searchByShortCode(shortCode, callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }

    }

    /**
     * 根据用户的昵称搜索结果列表
     *
     * @param name
     * @param callback
     */
    public void searchUserByNickname(String name, ListCallback<TDSFriendInfo> callback) {
        if (checkInitAndLoginState()) {
            SearchFriendService.getInstance().searchByNickName(name, callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }
    }

    /**
     * 根据用户的ObjectId获取在线状态
     *
     * @param userId
     * @param callback
     */
    public void searchUserById(String userId, Callback<TDSFriendInfo> callback) {
        if (checkInitAndLoginState()) {
            SearchFriendService.getInstance().searchById(userId, callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
        }
    }

    /**
     * 注册在线状态监听接口，若有缓存的邀请链接则立即回调
     *
     * @param listener
     */
    public void registerFriendStatusChangedListener(FriendStatusChangedListener listener) {
        // The listener is set even when it is null. The cached invitation is only flushed and
        // cleared for a non-null listener, which receives it exactly once.
        HandleMessageService.getInstance().setFriendStatusChangedListener(listener);
        if (shareUriCache != null && listener != null) {
            listener.onReceivedInvitationLink(shareUriCache);
            shareUriCache = null;
        }
    }

    public void removeFriendStatusChangedListener() {
        HandleMessageService.getInstance().removeFriendChangeListener();
    }

    public TapConfig getTapConfig() {
        return tapConfig;
    }
    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareLink() {
        return this.shareLink;
    }

    public void generateFriendInvitationLink(Callback<String> callback) {
        generateFriendInvitationLink(null, null, callback);
    }

    /**
     * Runs synchronously: the callback fires before this method returns, either with the finished
     * link or with one error.
     */
    public void generateFriendInvitationLink(String previewNickName, Map<String, Object> queries, Callback<String> callback) {

        if(!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // 分享链接为空
        if (TextUtils.isEmpty(shareLink)) {
            if (callback != null) {
                // The error carries the empty or null shareLink itself as its parameter, so
                // setShareLink must be called before any link can be made.
                callback.onFail(TDSFriendError.invalidParam(shareLink));
            }
            return;
        }

        String nickName = previewNickName;
        // With no preview name, the current user's "nickname" field is used. If that field is
        // absent, nickName stays null and is still passed on.
        if (TextUtils.isEmpty(nickName)) {
            Object o = TDSUser.currentUser().get("nickname");
            nickName = o != null ? o.toString() : null;
        }
        String myObjectId = TDSUser.getCurrentUser().getObjectId();

        // The base link is encoded with nickname, object id and the type "invitation", and the
        // queries map is then appended to it. For example, a null previewNickName and null queries
        // give the encoded link built from the stored nickname.
        String shareLinkWithParams = ShareUtil.generateShareEncodeMessage(shareLink, nickName, myObjectId, "invitation");
        shareLinkWithParams = ShareUtil.appendQueryData(shareLinkWithParams, queries);
        if (callback != null) {
            callback.onSuccess(shareLinkWithParams);
        }
    }

    /**
     * Builds a link with no nickname override and no queries; a failure of that step is passed to
     * this callback.
     */
    public void sendFriendInvitation(Callback<Boolean> callback) {
        generateFriendInvitationLink(new Callback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }


    // 如果监听没设置的话，先把消息缓存住
    public void dispatchShareMessage(String message) {
        // The message is delivered now only when init, login and a listener are all in place.
        // Otherwise it is cached and handed over by registerFriendStatusChangedListener.
        if (checkInitAndLoginState() && HandleMessageService.getInstance().getFriendStatusChangedListener() != null) {

            HandleMessageService.getInstance().getFriendStatusChangedListener().onReceivedInvitationLink(message);
        } else {
            shareUriCache = message;
        }
    }

    public boolean checkInit() {
        return hasInit;
    }

    /**
     * Returns false without asking the platform when init has not run, so callers never reach the
     * login check before setup.
     */
    public boolean checkInitAndLoginState() {
        if (hasInit) {
            return TDSFriendsPlatform.getInstance().hasLogin();
        }
        return false;
    }

    /**
     * Returns true only when both checks pass. On false the callback has already been failed, so
     * the caller should just return. The raw Callback type lets any typed callback be passed in.
     */
    public boolean checkLoginStateAndUser(String objectId, Callback callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return false;
        }
        if (TextUtils.isEmpty(objectId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam("invalid user objectId"));
            }
            return false;
        }
        return true;
    }

    /**
     * Same contract as checkLoginStateAndUser, except that the second check is that the argument
     * is non-null.
     */
    public boolean checkLoginStateAndParam(Object object, Callback callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return false;
        }
        if (object == null) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam("invalid config params"));
            }
            return false;
        }
        return true;
    }

    /**
     * Empty URIs or object ids are ignored. Only the first sighting of a URI is recorded and sends
     * a click event tagged with trackEvent's value, so parsing the same link twice sends one
     * event.
     */
    public void addTrackShareUri(String shareUri, String objectId, Constants.TrackEvent trackEvent) {
        if (TextUtils.isEmpty(shareUri) || TextUtils.isEmpty(objectId)) {
            return;
        }
        if (trackShareUriCache == null) {
            trackShareUriCache = new HashMap<>();
        }
        if (!trackShareUriCache.containsKey(shareUri)) {
            trackShareUriCache.put(shareUri, objectId);
            HashMap<String, String> param = new HashMap<>();
            param.put("type", trackEvent.value);
            sendTrackEvent(Constants.TrackEvent.NAME_FRIEND_SHARE_LINK_CLICK.value, param);
        }
    }

    /**
     * Scans the map in reverse, from value to key. If several URIs map to the same object id,
     * whichever the HashMap yields first is returned. Values are never null because
     * addTrackShareUri rejects empty ids.
     */
    public String getTrackShareUri(String objectId) {
        if (TextUtils.isEmpty(objectId)) {
            return null;
        }
        if (trackShareUriCache != null) {
            for (Map.Entry<String, String> entry : trackShareUriCache.entrySet()) {
                if (entry.getValue().equals(objectId)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * After a URI is removed, a later addTrackShareUri for that URI records it again and sends a
     * new click event.
     */
    public void removeTrackShareUri(String shareUri) {
        if (TextUtils.isEmpty(shareUri)) {
            return;
        }
        if (trackShareUriCache != null) {
            trackShareUriCache.remove(shareUri);
        }
    }

    public void sendTrackEvent(String eventName, Map<String, String> params) {
        TrackEventService.getInstance().trackEvent(eventName, params);
    }

    /**
     * Reaching the enum constant triggers its one-time construction, so this is the only way to
     * get the shared core.
     */
    public static TDSFriendCommonCore getInstance() {
        return Singleton.INSTANCE.instance;
    }
}
