package com.tapsdk.friends;

import cn.leancloud.LCFriendshipRequest;

import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendLinkInfo;
import com.tapsdk.friends.entities.TDSFriendshipRequest;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;

import java.util.Map;

/**
 * Static entry points for friends features. Friend and request operations forward to the
 * TDSFriendsCore singleton. Invitation link generation and parsing go through the inherited
 * TDSFriendCommon methods.
 */
public class TDSFriends extends TDSFriendCommon {

    /**
     * 发送好友申请
     *
     * @param userId   好友的用户id
     * @param callback 回调
     */
    public static void addFriend(String userId, Callback<Void> callback) {
        // This layer checks nothing. userId and callback go to TDSFriendsCore exactly as passed,
        // and so do the arguments of the other forwarding methods here.
        TDSFriendsCore.getInstance().addFriend(userId, callback);
    }

    /**
     * 发送好友申请
     *
     * @param userId       好友的用户id
     * @param friendFields 发送申请用户的个人信息，样例如： { "nickname":"hello", "age":18 }
     * @param callback     回调
     */
    public static void addFriend(String userId, Map<String, Object> friendFields, Callback<Void> callback) {
        TDSFriendsCore.getInstance().addFriend(userId, friendFields, callback);
    }

    /**
     * 根据短码发送好友申请
     *
     * @param shortCode    shortCode
     * @param friendFields 发送申请用户的个人信息，样例如： { "nickname":"hello", "age":18 }
     * @param callback     回调
     */
    public static void addFriendByShortCode(String shortCode, Map<String, Object> friendFields, Callback<Void> callback) {
        TDSFriendsCore.getInstance().addFriendByShortCode(shortCode, friendFields, callback);
    }

    /**
     * 查询已发送或收到的好友申请列表
     *
     * @param requestReadState 好友申请状态
     * @param skip             分页偏移
     * @param limit            分页大小
     * @param callback         回调
     */
    public static void queryFriendRequestWithFriendStateList(int requestReadState, int skip, int limit, ListCallback<TDSFriendshipRequest> callback) {
        // This runs the same kind of request query as queryFriendRequestList, but it delivers
        // TDSFriendshipRequest objects instead of LCFriendshipRequest.
        TDSFriendsCore.getInstance().queryFriendRequestWithFriendStateList(requestReadState, skip, limit, callback);
    }

    /**
     * 查询已发送或收到的好友申请列表
     *
     * @param requestReadState 好友申请状态
     * @param skip             分页偏移
     * @param limit            分页大小
     * @param callback         回调
     */
    public static void queryFriendRequestList(int requestReadState, int skip, int limit, ListCallback<LCFriendshipRequest> callback) {
        TDSFriendsCore.getInstance().queryFriendRequestList(requestReadState, skip, limit, callback);
    }

    /**
     * 接受好友申请，此时双方为好友关系
     *
     * @param lcFriendshipRequest LCFriendshipRequest
     * @param callback            回调函数
     */
    public static void acceptFriendRequest(LCFriendshipRequest lcFriendshipRequest, Callback<Void> callback) {
        // Accept, decline and delete all go through handleFriendRequest and differ only in the
        // action. The overloads without friendFields pass null for them.
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.ACCEPT, lcFriendshipRequest, null, callback);
    }

    /**
     * 接受好友申请，此时双方为好友关系
     *
     * @param lcFriendshipRequest LCFriendshipRequest
     * @param friendFields        accept 成为好友后，可通过 friendFields 携带接收者个人信息，样例如： { "nickname":"hello", "age":18 }
     * @param callback            回调函数
     */
    public static void acceptFriendRequest(LCFriendshipRequest lcFriendshipRequest, Map<String, Object> friendFields, Callback<Void> callback) {
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.ACCEPT, lcFriendshipRequest, friendFields, callback);
    }

    /**
     * 拒绝好友申请
     *
     * @param lcFriendshipRequest LCFriendshipRequest
     * @param callback            回调函数
     */
    public static void declineFriendRequest(LCFriendshipRequest lcFriendshipRequest, Callback<Void> callback) {
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.DECLINE, lcFriendshipRequest, null, callback);
    }

    /**
     * 删除好友申请
     *
     * @param lcFriendshipRequest LCFriendshipRequest
     * @param callback            回调函数
     */
    public static void deleteFriendRequest(LCFriendshipRequest lcFriendshipRequest, Callback<Boolean> callback) {
        // Unlike accept and decline, deletion reports its result through a Boolean callback.
        TDSFriendsCore.getInstance().handleFriendRequest(Constants.FriendRequestAction.DELETE, lcFriendshipRequest, null, callback);
    }

    /**
     * 删除好友关系
     *
     * @param userId   好友账号的id
     * @param callback 回调函数
     */
    public static void deleteFriend(String userId, Callback<Void> callback) {
        TDSFriendsCore.getInstance().deleteFriend(userId, callback);
    }

    /**
     * 查询好友列表
     *
     * @param skip         分页偏移
     * @param limit        分页大小
     * @param listCallback 回调
     */
    public static void queryFriendList(int skip, int limit, ListCallback<TDSFriendInfo> listCallback) {
        // skip and limit are passed through unchanged, and no range check is applied at this
        // level.
        TDSFriendsCore.getInstance().queryFriendList(skip, limit, listCallback);
    }

    /**
     * 检查双方的好友关系
     *
     * @param userId   好友的用户id
     * @param callback 回调函数
     */
    public static void checkFriendship(String userId, Callback<Boolean> callback) {
        TDSFriendsCore.getInstance().checkFriendship(userId, callback);
    }

    /**
     * 生成邀请好友链接
     *
     * @param callBack
     */
    public static void generateFriendInvitationLink(Callback<String> callBack) {
        // Both link-generation overloads go to TDSFriendCommon rather than TDSFriendsCore.
        TDSFriendCommon.generateFriendInvitationLink(callBack);
    }

    /**
     * 生成邀请好友链接
     *
     * @param previewNickName
     * @param queries         扩展字段等信息
     * @param callBack
     */
    public static void generateFriendInvitationLink(String previewNickName, Map<String, Object> queries, Callback<String> callBack) {
        TDSFriendCommon.generateFriendInvitationLink(previewNickName, queries, callBack);
    }

    /**
     * 查询第三方好友列表
     *
     * @param requestConfig 第三方平台配置
     * @param cursor        第一次默认传null ,之后传回callback回调内的cursor
     * @param callback      回调函数
     */
    public static void queryThirdPartyFriendList(ThirdPartyFriendRequestConfig requestConfig, String cursor, Callback<ThirdPartyFriendResult> callback) {
        TDSFriendsCore.getInstance().queryThirdPartyFriendList(requestConfig, cursor, callback);
    }

    /**
     * 如果是游戏自己获取到的分享URI，需要手动调用
     *
     * @param shareUri
     * @param callback
     */
    public static void handFriendInvitationLink(String shareUri, Callback<Void> callback) {
        TDSFriendsCore.getInstance().handInvitationLink(shareUri, callback);
    }

    /**
     * 将用户加入黑名单
     *
     * @param userId
     * @param callback
     */
    public static void blockFriend(String userId, Callback<Void> callback) {
        TDSFriendsCore.getInstance().blockFriend(userId, callback);
    }

    /**
     * 将用户移出黑名单
     *
     * @param userId
     * @param callback
     */
    public static void unblockFriend(String userId, Callback<Void> callback) {
        TDSFriendsCore.getInstance().unblockFriend(userId, callback);
    }

    /**
     * 查询黑名单列表
     *
     * @param skip
     * @param limit
     * @param callback
     */
    public static void queryBlockList(int skip, int limit, ListCallback<TDSFriendInfo> callback) {
        TDSFriendsCore.getInstance().queryBlockList(skip, limit, callback);
    }

    /**
     * 解析好友邀请Uri, 可获取一些信息
     * <p>
     * TDSFriendLinkInfo 对象属性
     * <p> type 类别，好友为invitation </p>
     * <p> previewNickName(可能为null) 分享时显示的名字 </p>
     * <p> identity 分享人ObjectId </p>
     * <p> queries 分享时携带的Query数据 </p>
     *
     * @param shareUriEncoded
     */
    public static TDSFriendLinkInfo parseFriendInvitationLink(String shareUriEncoded) {
        // Tracking is recorded only when parsing yields a result. The encoded URI is mapped to the
        // sharer's identity with type TYPE_SEND_FRIEND_REQUEST. A null result is returned as is,
        // and nothing is recorded.
        TDSFriendLinkInfo tdsFriendLinkInfo = TDSFriendCommon.parseFriendInvitationLink(shareUriEncoded);
        if (tdsFriendLinkInfo != null) {
            addTrackShareUri(shareUriEncoded, tdsFriendLinkInfo.getIdentity(), Constants.TrackEvent.TYPE_SEND_FRIEND_REQUEST);
        }
        return tdsFriendLinkInfo;
    }
}
