package com.tapsdk.friends;

import android.app.Activity;

import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendLinkInfo;
import com.tapsdk.friends.utils.ShareUtil;
import com.tds.common.entities.TapConfig;

import java.util.List;
import java.util.Map;

/**
 * Static entry point. Every method except parseFriendInvitationLink forwards to the single
 * TDSFriendCommonCore instance, so state such as the configuration, online status, listener and
 * tracked share URIs is shared with TDSFollowsCore.
 */
public class TDSFriendCommon {

    /**
     * 初始化 SDK
     *
     * @param activity 上下文
     * @param config   云服务配置
     */
    public static void init(Activity activity, TapConfig config) {
        // Stores the activity and config on the shared core that the other methods here use.
        TDSFriendCommonCore.getInstance().init(activity, config);
    }

    /**
     * 开始好友列表通讯
     *
     * @param callback 回调
     */
    public static void online(Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().online(callback);
    }

    /**
     * 停止好友列表通讯
     */
    public static void offline() {
        TDSFriendCommonCore.getInstance().offline();
    }

    /**
     * 调用 {@link TDSFollows#followTapUser(String, Callback)} 、
     * {@link TDSFollows#unfollowTapUser(String, Callback)}、
     * {@link TDSFollows#blockTapUser(String, Callback)}、
     * {@link TDSFollows#unblockTapUser(String, Callback)}、
     * 前调用该方法获得对应 {@link TDSUser}
     *
     * @param nickName 用户 nickName
     * @param callback 回调
     */
    public static void searchUserByName(String nickName, ListCallback<TDSFriendInfo> callback) {
        // Name search can match several users, so it takes a ListCallback. The short-code and id
        // searches return a single TDSFriendInfo.
        TDSFriendCommonCore.getInstance().searchUserByNickname(nickName, callback);
    }

    /**
     * 调用 {@link TDSFollows#followTapUser(String, Callback)} 、
     * {@link TDSFollows#unfollowTapUser(String, Callback)}、
     * {@link TDSFollows#blockTapUser(String, Callback)}、
     * {@link TDSFollows#unblockTapUser(String, Callback)}、
     * 前调用该方法获得对应 {@link TDSUser}
     *
     * @param code     唯一标识码
     * @param callback 回调
     */
    public static void searchUserByShortCode(String code, Callback<TDSFriendInfo> callback) {
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, callback);
    }

    /**
     * 调用 {@link TDSFollows#followTapUser(String, Callback)} 、
     * {@link TDSFollows#unfollowTapUser(String, Callback)}、
     * {@link TDSFollows#blockTapUser(String, Callback)}、
     * {@link TDSFollows#unblockTapUser(String, Callback)}、
     * 前调用该方法获得对应 {@link TDSUser}
     *
     * @param id       用户 id
     * @param callback 回调
     */
    public static void searchUserById(String id, Callback<TDSFriendInfo> callback) {
        TDSFriendCommonCore.getInstance().searchUserById(id, callback);
    }


    /**
     * 该方法调用操作仅在联机状态有效
     * 备注：需在 {@link TDSFriendCommon#online(Callback)} 回调成功后调用
     *
     * @param listener 好友状态变化监听
     */
    public static void registerFriendStatusChangedListener(FriendStatusChangedListener listener) {
        // Per the note above, register only after online has succeeded.
        TDSFriendCommonCore.getInstance().registerFriendStatusChangedListener(listener);
    }


    /**
     * 设置当前用户个人状态
     *
     * @param key
     * @param value
     * @param callback
     */
    public static void setRichPresence(String key, String value, Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().setRichPresence(key, value, callback);
    }

    /**
     * 批量设置当前用户个人状态
     *
     * @param richPresences
     * @param callback
     */
    public static void setRichPresences(Map<String, String> richPresences, Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().setRichPresences(richPresences, callback);
    }

    /**
     * 清除当前用户个人状态
     *
     * @param key
     * @param callback
     */
    public static void clearRichPresence(String key, Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().clearRichPresence(key, callback);
    }

    /**
     * 清除当前用户个人状态
     *
     * @param keys
     * @param callback
     */
    public static void clearRichPresences(List<String> keys, Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().clearRichPresences(keys, callback);
    }

    /**
     * 移除好友状态变化监听
     */
    public static void removeFriendStatusChangedListener() {
        // Takes no listener argument, so it removes whatever listener the core currently holds.
        TDSFriendCommonCore.getInstance().removeFriendStatusChangedListener();
    }

    /**
     * 生成好友邀请码
     *
     * @param callBack 回调
     */
    public static void generateFriendInvitationLink(Callback<String> callBack) {
        TDSFriendCommonCore.getInstance().generateFriendInvitationLink(callBack);
    }

    /**
     * 生成好友邀请码
     *
     * @param showName 链接分享内容
     * @param queries  链接参数
     * @param callBack 回调
     */
    public static void generateFriendInvitationLink(final String showName, final Map<String, Object> queries,
                                                    final Callback<String> callBack) {
        // Variant of the overload above that also passes a display name and extra link query
        // parameters.
        TDSFriendCommonCore.getInstance().generateFriendInvitationLink(showName, queries, callBack);
    }

    /**
     * 设置分享链接
     *
     * @param link
     */
    public static void setShareLink(String link) {
        TDSFriendCommonCore.getInstance().setShareLink(link);
    }

    /**
     * 分析好友邀请码参数
     *
     * @param uri 好友邀请码
     */
    public static TDSFriendLinkInfo parseFriendInvitationLink(String uri) {
        // Parses locally through ShareUtil and goes through no core method.
        // TDSFollowsCore.handInvitationLink treats a null result or a null identity as an invalid
        // link, so callers should expect either.
        return ShareUtil.parseShareLink(uri);
    }

    /**
     * Registering a uri for a share id makes a later follow of that id report its source as
     * "ShareLink". The entry is removed once that follow succeeds.
     */
    public static void addTrackShareUri(final String uri, String shareId, Constants.TrackEvent type) {
        TDSFriendCommonCore.getInstance().addTrackShareUri(uri, shareId, type);
    }
}
