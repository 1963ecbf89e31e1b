/*
 * Provides the signed-in user's friend operations: sending and handling friend requests, listing
 * and checking friends, deleting friends, and blocking or unblocking users. Most public methods
 * first check init and login state and the arguments through TDSFriendCommonCore. They then
 * subscribe to an RxJava call on the current TDSUser or on a query, and turn onNext or onError
 * into a single Callback or ListCallback result. The list queries collect user ids, fetch rich
 * states for them from RichStateService, and pair the states back with users by index. The
 * short-code and share-link entry points first resolve a user id and then reuse addFriend or
 * checkFriendship. A share link also records a tracking entry that addFriend reads when it builds
 * its tracking event.
 */
package com.tapsdk.friends;

import android.text.TextUtils;

import cn.leancloud.LCBlockRelation;
import cn.leancloud.LCException;
import cn.leancloud.LCFriendship;
import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;
import cn.leancloud.json.JSONObject;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendLinkInfo;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.entities.TDSFriendshipRequest;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.service.RichStateService;
import com.tapsdk.friends.service.ThirdPartyFriendService;
import com.tapsdk.friends.utils.ShareUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDSFriendsCore {

    /**
     * The JVM builds INSTANCE once, when the enum is first used, so the shared TDSFriendsCore is
     * created lazily with no explicit locking.
     */
    public enum Singleton {
        INSTANCE;

        private final TDSFriendsCore instance;

        Singleton() {
            instance = new TDSFriendsCore();
        }
    }

    /**
     * Returns the instance held by the enum; the class has no fields, so any instance made through
     * the public constructor behaves the same way.
     */
    public static TDSFriendsCore getInstance() {
        return TDSFriendsCore.Singleton.INSTANCE.instance;
    }

    public TDSFriendsCore() {
    }

    /**
     * 通过ObjectId添加好友，无任何附加自定义参数
     *
     * @param userId   被邀请用户ObjectId
     * @param callback 回调
     */
    public void addFriend(String userId, Callback<Void> callback) {
        // A null attributes map is passed on unchanged to applyFriendshipInBackground.
        addFriend(userId, null, callback);
    }

    /**
     * 通过ObjectId添加好友，带有自定义参数
     *
     * @param userId     被邀请用户ObjectId
     * @param attributes 好友请求附加自定义参数
     * @param callback   回调
     */
    public void addFriend(String userId, Map<String, Object> attributes, Callback<Void> callback) {
        // Checks run in this order: init/login state, then the user id. Each failure reports once
        // and returns before any request is built or any tracking event is sent.
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }
        // Read before the request so that both outcomes can tag the event source. A non-empty
        // value is expected when handInvitationLink has registered this user's link just before
        // calling here.
        String trackId = TDSFriendCommonCore.getInstance().getTrackShareUri(userId);
        try {
            // Builds a user pointer from the id alone, without fetching it. If this throws
            // LCException, the catch below reports lcError and no tracking event is sent.
            TDSUser tdsUser = LCObject.createWithoutData(TDSUser.class, userId);
            TDSUser.getCurrentUser().applyFriendshipInBackground(tdsUser, attributes).subscribe(new Observer<LCFriendshipRequest>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull LCFriendshipRequest lcFriendshipRequest) {
                    // On success the callback fires first and the tracking event follows. A
                    // callback that throws would therefore stop the event from being sent.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                    Map<String, String> trackData = new HashMap<>();
                    // The source is "Game" when there is no tracked link and "ShareLink"
                    // otherwise. The tracked entry is removed only on success, so a failed link
                    // request keeps its entry and a retry is still tagged "ShareLink".
                    if (TextUtils.isEmpty(trackId)) {
                        trackData.put("source", "Game");
                    } else {
                        trackData.put("source", "ShareLink");
                        TDSFriendCommonCore.getInstance().removeTrackShareUri(trackId);
                    }
                    // In this event "0" marks success and "-1" marks failure; the failure event
                    // also carries the exception message under "error".
                    trackData.put("success", "0");
                    trackData.put("sourceUserId", TDSUser.currentUser().getObjectId());
                    trackData.put("objUserId", userId);

                    TDSFriendCommonCore.getInstance().sendTrackEvent(Constants.TrackEvent.NAME_SEND_FRIEND_REQUEST.value, trackData);
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(e));
                    }

                    Map<String, String> trackData = new HashMap<>();
                    if (TextUtils.isEmpty(trackId)) {
                        trackData.put("source", "Game");
                    } else {
                        trackData.put("source", "ShareLink");
                    }
                    trackData.put("success", "-1");
                    trackData.put("objUserId", userId);
                    trackData.put("sourceUserId", TDSUser.currentUser().getObjectId());
                    trackData.put("error", e.getMessage());

                    TDSFriendCommonCore.getInstance().sendTrackEvent(Constants.TrackEvent.NAME_SEND_FRIEND_REQUEST.value, trackData);
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (LCException exception) {
            // Only the pointer creation can throw here. Failures of the request itself arrive
            // asynchronously in onError above.
            if (callback != null) {
                callback.onFail(TDSFriendError.lcError(exception));
            }
        }
    }

    /**
     * 通过好友短ID添加好友
     *
     * @param shortCode  好友短ID
     * @param attributes 好友请求附加自定义参数
     * @param callback   回调
     */
    public void addFriendByShortCode(String shortCode, Map<String, Object> attributes, Callback<Void> callback) {
        // Runs no init or parameter checks before the lookup. Once the short code resolves,
        // addFriend performs the login and empty-id checks on the resolved id, and lookup failures
        // go straight to the caller's callback.
        TDSFriendCommonCore.getInstance().searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                TDSFriendsCore.this.addFriend(result.getUser().getObjectId(), attributes, callback);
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
     * 查询好友请求列表，包含请求发送者的富信息状态
     *
     * @param status   好友请求状态
     * @param skip     skip
     * @param limit    limit
     * @param callback 回调
     */
    public void queryFriendRequestWithFriendStateList(int status, int skip, int limit, ListCallback<TDSFriendshipRequest> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // Uses the same query setup as queryFriendRequestList. The only difference is that this
        // method adds the senders' rich states to the results.
        LCQuery<LCFriendshipRequest> query = TDSUser.getCurrentUser().friendshipRequestQuery(status, true, true);
        // A negative skip is clamped to 0 (for example -3 becomes 0, and 20 stays 20). The limit
        // is passed to the query unchanged.
        query.setSkip(skip > -1 ? skip : 0);
        query.setLimit(limit);
        query.findInBackground().subscribe(new Observer<List<LCFriendshipRequest>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<LCFriendshipRequest> lcFriendshipRequests) {
                // An empty page skips the rich-state request and returns an empty list right away.
                if (lcFriendshipRequests.size() > 0) {
                    // Both lists are filled in the same loop, so position i in objectIds, userList
                    // and lcFriendshipRequests always refers to the same request.
                    ArrayList<String> objectIds = new ArrayList<>();
                    ArrayList<TDSUser> userList = new ArrayList<>();
                    for (LCFriendshipRequest request : lcFriendshipRequests) {
                        objectIds.add(request.getSourceUser().getObjectId());
                        userList.add(LCUser.cast(request.getSourceUser(), TDSUser.class));
                    }
                    // The states are matched to senders by position. This relies on the service
                    // returning one state per id, in the same order as objectIds.
                    RichStateService.getInstance().queryFriendsRichPresence(objectIds, new ListCallback<TDSFriendRichState>() {
                        @Override
                        public void onSuccess(List<TDSFriendRichState> result) {
                            List<TDSFriendshipRequest> tdsFriendshipRequests = new ArrayList<>();
                            int size = objectIds.size();
                            // Iterates over objectIds.size(), so result must hold at least that
                            // many entries for result.get(i) to succeed.
                            for (int i = 0; i < size; i++) {
                                tdsFriendshipRequests.add(new TDSFriendshipRequest(lcFriendshipRequests.get(i), new TDSFriendInfo(userList.get(i), result.get(i))));
                            }
                            if (callback != null) {
                                callback.onSuccess(tdsFriendshipRequests);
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
                        // Returns an immutable empty list, whereas the friend and block lists
                        // return a new ArrayList when empty.
                        callback.onSuccess(Collections.<TDSFriendshipRequest>emptyList());
                    }
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询好友请求列表
     *
     * @param status   好友请求状态
     * @param skip     skip
     * @param limit    limit
     * @param callback 回调
     */
    public void queryFriendRequestList(int status, int skip, int limit, ListCallback<LCFriendshipRequest> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // Returns the raw request objects from the query with no rich-state lookup. Skip and limit
        // are handled as in queryFriendRequestWithFriendStateList.
        LCQuery<LCFriendshipRequest> query = TDSUser.getCurrentUser().friendshipRequestQuery(status, true, true);
        query.setSkip(skip > -1 ? skip : 0);
        query.setLimit(limit);
        query.findInBackground().subscribe(new Observer<List<LCFriendshipRequest>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<LCFriendshipRequest> lcFriendshipRequests) {
                if (callback != null) {
                    callback.onSuccess(lcFriendshipRequests);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处理好友请求
     *
     * @param action     好友请求处理
     * @param request    好友请求实例
     * @param attributes 附加自定义参数
     * @param callback   回调
     */
    public void handleFriendRequest(Constants.FriendRequestAction action, LCFriendshipRequest request, Map<String, Object> attributes, Callback callback) {
        // The callback is raw-typed because its success value depends on the action: null for
        // accept and decline, a Boolean for delete.
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // A null request is rejected before the action is examined, so even an unhandled action
        // with a null request reports invalidParam.
        if (request == null) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(null));
            }
            return;
        }
        // This observer is shared by ACCEPT and DECLINE. Both report success with null, whatever
        // updated request the server returns.
        Observer<LCFriendshipRequest> observer = new Observer<LCFriendshipRequest>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull LCFriendshipRequest lcFriendshipRequest) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        if (action == Constants.FriendRequestAction.ACCEPT) {
            // Only ACCEPT forwards the extra attributes; DECLINE and DELETE ignore them.
            TDSUser.currentUser().acceptFriendshipRequest(request, attributes).subscribe(observer);
        } else if (action == Constants.FriendRequestAction.DECLINE) {
            TDSUser.currentUser().declineFriendshipRequest(request).subscribe(observer);
        } else if (action == Constants.FriendRequestAction.DELETE) {
            // DELETE has its own observer because the call emits a Boolean, which is passed
            // through as the success value.
            TDSUser.currentUser().deleteFriendshipRequest(request).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                    if (callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(e));
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Any action other than the three handled above is reported as invalidAction, tagged
            // with this method's name.
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidAction(action.value, "handleFriendRequest"));
            }
        }
    }

    /**
     * 查询好友列表
     *
     * @param skip     skip
     * @param limit    limit
     * @param callback 回调
     */
    public void queryFriendList(int skip, int limit, ListCallback<TDSFriendInfo> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // Delegates after the login check. getFriendListFromServer does no check of its own, so
        // calling it directly skips this guard.
        getFriendListFromServer(skip, limit, callback);
    }

    /**
     * 查询第三方好友列表
     *
     * @param config   请求配置
     * @param cursor   分页游标
     * @param callback 回调
     */
    public void queryThirdPartyFriendList(ThirdPartyFriendRequestConfig config, String cursor,
                                          Callback<ThirdPartyFriendResult> callback) {
        // The service is called only when the login and config check passes. When it fails nothing
        // further happens here, so any failure report comes from that check.
        if (TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            ThirdPartyFriendService.getInstance().queryThirdPartyFriendList(config, cursor, callback);
        }
    }

    /**
     * 从服务器获取好友列表，并附带好友的富信息状态
     *
     * @param skip     skip
     * @param limit    limit
     * @param callback 回调
     */
    public void getFriendListFromServer(int skip, int limit, ListCallback<TDSFriendInfo> callback) {
        // Unlike the request queries, skip is not clamped here; skip and limit go to the query
        // exactly as given.
        LCQuery<LCFriendship> query = TDSUser.getCurrentUser().friendshipQuery();
        query.setSkip(skip);
        query.setLimit(limit);
        query.findInBackground().subscribe(new Observer<List<LCFriendship>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<LCFriendship> lcFriendships) {
                // A null or empty page returns a new empty ArrayList and makes no rich-state
                // request.
                if (lcFriendships == null || lcFriendships.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>());
                    }
                    return;
                }
                List<TDSUser> followee = new ArrayList<>();
                List<String> objectIdList = new ArrayList<>();
                // Null friendships and followees that cast to null are skipped. Users and ids are
                // still appended together, so their indices stay aligned. For example, three rows
                // with one null give two users and two ids.
                for (LCFriendship friendship : lcFriendships) {
                    if (friendship == null) {
                        continue;
                    }
                    TDSUser tdsUser = LCUser.cast(friendship.getFollowee(), TDSUser.class);
                    if (tdsUser != null) {
                        followee.add(tdsUser);
                        objectIdList.add(tdsUser.getObjectId());
                    }
                }
                // If every row was skipped, an empty id list is still sent to the rich-state
                // service.
                RichStateService.getInstance().queryFriendsRichPresence(objectIdList, new ListCallback<TDSFriendRichState>() {
                    @Override
                    public void onSuccess(List<TDSFriendRichState> result) {
                        // Iterates over result.size() and reads followee by the same index. This
                        // relies on one state per id, returned in id order; a longer result would
                        // read past the end of followee.
                        int size = result.size();
                        List<TDSFriendInfo> friendInfos = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            TDSFriendInfo friendInfo = new TDSFriendInfo(followee.get(i), result.get(i));
                            friendInfos.add(friendInfo);
                        }
                        if (callback != null) {
                            callback.onSuccess(friendInfos);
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

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除好友
     *
     * @param userId   被删除好友ObjectId
     * @param callback 回调
     */
    public void deleteFriend(String userId, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }
        // Deletes the friend by unfollowing the user id. The returned JSON is ignored and success
        // reports null.
        TDSUser.getCurrentUser().unfollowInBackground(userId).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 检查是否为好友关系
     *
     * @param userId   好友UserId
     * @param callback 回调
     */
    public void checkFriendship(String userId, Callback<Boolean> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }
        // Counts the current user's friendship rows whose followee equals a pointer built from
        // userId. Pointer creation may throw LCException, which the catch below handles.
        LCQuery<LCFriendship> query = TDSUser.getCurrentUser().friendshipQuery();
        try {
            query.whereEqualTo("followee", LCObject.createWithoutData(TDSUser.class, userId));
            query.countInBackground().subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull Integer integer) {
                    if (callback != null) {
                        // Any positive count means the two users are friends. For example, a count
                        // of 1 gives true and a count of 0 gives false.
                        callback.onSuccess(integer > 0);
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(e));
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (LCException exception) {
            if (callback != null) {
                callback.onFail(TDSFriendError.lcError(exception));
            }
        }
    }

    /**
     * 通过好友短ID判断是否为好友关系
     *
     * @param shortCode 好友短ID
     * @param callback  回调
     */
    public void checkFriendshipByShortCode(String shortCode, Callback<Boolean> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // Unlike addFriendByShortCode, this method checks login state and the short code itself
        // before the lookup. checkFriendship then repeats the login check on the resolved id.
        if (TextUtils.isEmpty(shortCode)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(" checkFriendship invalid code"));
            }
            return;
        }
        TDSFriendCommonCore.getInstance().searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                TDSFriendsCore.this.checkFriendship(result.getUser().getObjectId(), callback);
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
     * 处理邀请链接
     *
     * @param shareLink 邀请链接
     * @param callback  回调
     */
    public void handInvitationLink(String shareLink, Callback<Void> callback) {
        // The link must parse to data with a non-null identity. Otherwise the whole link is
        // reported as an invalid parameter.
        TDSFriendLinkInfo shareData = ShareUtil.parseShareLink(shareLink);
        if (shareData != null && shareData.getIdentity() != null) {
            // The link is registered before addFriend runs, because addFriend reads the tracked
            // entry at its start to tag its tracking event as "ShareLink".
            TDSFriendCommonCore.getInstance().addTrackShareUri(shareLink, shareData.getIdentity(), Constants.TrackEvent.TYPE_SEND_FRIEND_REQUEST);
            // Uses the overload without attributes. addFriend still applies its own login and
            // empty-id checks to the parsed identity.
            addFriend(shareData.getIdentity(), callback);
        } else {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(shareLink));
            }
        }
    }

    /**
     * 拉黑好友
     *
     * @param userId   拉黑好友ObjectId
     * @param callback 回调
     */
    public void blockFriend(String userId, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }
        // Blocks the user by id after the same login and empty-id checks as deleteFriend. The JSON
        // response is ignored and success reports null.
        TDSUser.getCurrentUser().blockFriendInBackground(userId).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 解除拉黑接口
     *
     * @param userId   被解除拉黑
     * @param callback 回调
     */
    public void unblockFriend(String userId, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }
        // Mirrors blockFriend, with the same checks and null success value, but removes the block
        // instead.
        TDSUser.getCurrentUser().unblockFriendInBackground(userId).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取拉黑列表
     *
     * @param skip     skip
     * @param limit    limit
     * @param callback 回调
     */
    public void queryBlockList(int skip, int limit, ListCallback<TDSFriendInfo> callback) {
        if (!TDSFriendCommonCore.getInstance().checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // The block query comes from a static LCUser method rather than from the current user
        // instance. Skip and limit are applied unchanged, as in getFriendListFromServer.
        LCQuery<LCBlockRelation> query = LCUser.friendshipBlockQuery(LCBlockRelation.class);
        query.setSkip(skip).setLimit(limit).findInBackground().subscribe(new Observer<List<LCBlockRelation>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<LCBlockRelation> lcBlockRelations) {
                // A null or empty page returns a new empty ArrayList and makes no rich-state
                // request.
                if (lcBlockRelations == null || lcBlockRelations.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>());
                    }
                    return;
                }
                // The list named followee holds blocked users taken from getUser(). Users and ids
                // are appended together, so skipped null rows do not shift the indices.
                List<TDSUser> followee = new ArrayList<>();
                List<String> objectIdList = new ArrayList<>();
                for (LCBlockRelation blockRelation : lcBlockRelations) {
                    if (blockRelation == null) {
                        continue;
                    }
                    TDSUser tdsUser = LCUser.cast(blockRelation.getUser(), TDSUser.class);
                    if (tdsUser != null) {
                        followee.add(tdsUser);
                        objectIdList.add(tdsUser.getObjectId());
                    }
                }
                RichStateService.getInstance().queryFriendsRichPresence(objectIdList, new ListCallback<TDSFriendRichState>() {
                    @Override
                    public void onSuccess(List<TDSFriendRichState> result) {
                        // Pairs states with blocked users by index over result.size(), which
                        // relies on the service returning one state per id, in the order sent.
                        int size = result.size();
                        List<TDSFriendInfo> friendInfos = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            TDSFriendInfo friendInfo = new TDSFriendInfo(followee.get(i), result.get(i));
                            friendInfos.add(friendInfo);
                        }
                        if (callback != null) {
                            callback.onSuccess(friendInfos);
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

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
