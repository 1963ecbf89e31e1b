/*
 * Routes follow, unfollow, block and unblock requests and follow-list queries for the friend
 * module. Calls that take a TDSUser or an objectId go to ThirdPartyFriendService, while calls that
 * take a userId or a FriendRequestConfig go to GameFriendService. Each direct entry point first
 * passes its argument and callback to a TDSFriendCommonCore check and returns early without
 * calling a service when that check returns false. Short-code variants resolve the code with
 * searchUserByShortCode, then call the matching id-based method, so the login check runs only
 * after the lookup succeeds. followUser also sends a tracking event, tagged by a share URI that
 * handInvitationLink records through TDSFriendCommonCore before it delegates to followUser.
 */
package com.tapsdk.friends;

import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.entities.FriendRequestConfig;
import com.tapsdk.friends.entities.FriendResult;
import com.tapsdk.friends.entities.HandleResult;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendLinkInfo;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.service.GameFriendService;
import com.tapsdk.friends.service.ThirdPartyFriendService;
import com.tapsdk.friends.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own; every call reads shared state through
 * TDSFriendCommonCore.getInstance() and the service singletons, and the single instance is reached
 * only through getInstance.
 */
public class TDSFollowsCore {

    /**
     * The enum-holder pattern creates the TDSFollowsCore when Singleton is first touched, and the
     * JVM's class initialization runs the constructor exactly once, so no locking is needed.
     */
    public enum Singleton {
        INSTANCE;

        private final TDSFollowsCore instance;

        Singleton() {
            instance = new TDSFollowsCore();
        }
    }

    /**
     * Reading INSTANCE here triggers the enum initialization on the first call; later calls return
     * the same object.
     */
    public static TDSFollowsCore getInstance() {
        return Singleton.INSTANCE.instance;
    }


    /**
     * 关注用户接口
     *
     * @param objectId 用户 id
     * @param callback
     */
    public void followTapUser(String objectId, Callback<Void> callback) {
        // The String overloads validate with checkLoginStateAndUser, while the TDSUser overloads
        // below use checkLoginStateAndParam; on false the method returns and the service is never
        // called.
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndUser(objectId, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().followTapUser(objectId, callback);
    }

    /**
     * 取消关注用户接口
     *
     * @param objectId 用户ID
     * @param callback
     */
    public void unfollowTapUser(String objectId, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndUser(objectId, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().unfollowTapUser(objectId, callback);
    }

    public void blockTapUser(String objectId, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndUser(objectId, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().blockTapUser(objectId, callback);
    }

    public void unblockTapUser(String objectId, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndUser(objectId, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().unblockTapUser(objectId, callback);

    }

    /**
     * 关注用户接口
     *
     * @param user     用户
     * @param callback
     */
    public void followTapUser(TDSUser user, Callback<Void> callback) {
        // The check receives the TDSUser itself, and getObjectId is read only after it passes, so
        // the id is taken from an object that has already been checked.
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(user, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().followTapUser(user.getObjectId(), callback);
    }

    /**
     * 取消关注用户接口
     *
     * @param user     用户
     * @param callback
     */
    public void unfollowTapUser(TDSUser user, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(user, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().unfollowTapUser(user.getObjectId(), callback);
    }

    public void blockTapUser(TDSUser user, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(user, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().blockTapUser(user.getObjectId(), callback);
    }

    public void unblockTapUser(TDSUser user, Callback<Void> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(user, callback)) {
            return;
        }
        ThirdPartyFriendService.getInstance().unblockTapUser(user.getObjectId(), callback);
    }

    /**
     * 根据唯一标识码关注用户接口
     *
     * @param code     唯一标识码
     * @param callback
     */
    public void followTapUserByShortCode(String code, final Callback<Void> callback) {
        // Two steps: the short code is resolved to a TDSFriendInfo, then the String overload of
        // followTapUser runs with the found user's objectId and the caller's callback. That
        // overload repeats the login check, so a failed check reports at that point rather than
        // before the search.
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                followTapUser(result.getUser().getObjectId(), callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                // A null callback is accepted: a lookup failure is then dropped without any
                // report.
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 据唯一标识码取消关注用户接口
     *
     * @param code     唯一标识码
     * @param callback
     */
    public void unfollowTapUserByShortCode(String code, final Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                // Same lookup-then-delegate shape as the follow variant; only the final id-based
                // call differs.
                unfollowTapUser(result.getUser().getObjectId(), callback);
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
     * 据唯一标识码屏蔽接口
     *
     * @param code     唯一标识码
     * @param callback
     */
    public void blockTapUserByShortCode(String code, final Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                // Resolves the code, then hands the objectId to the String blockTapUser, which
                // performs the login check.
                blockTapUser(result.getUser().getObjectId(), callback);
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
     * 据唯一标识码取消屏蔽接口
     *
     * @param code     唯一标识码
     * @param callback
     */
    public void unblockTapUserByShortCode(String code, final Callback<Void> callback) {
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                // Resolves the code, then hands the objectId to the String unblockTapUser; lookup
                // errors go to the callback unchanged.
                unblockTapUser(result.getUser().getObjectId(), callback);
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
     * 查询互相关注的 TDS 用户列表
     *
     * @param config
     * @param callback
     */
    public void queryThirdPartyMutualList(ThirdPartyFriendRequestConfig config, String cursor, Callback<ThirdPartyFriendResult> callback) {
        // Only config is checked; cursor is forwarded untouched, so it may carry a paging position
        // from an earlier result or whatever the service accepts as a start.
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        // The mutual list is served by the service's queryThirdPartyFriendList method.
        ThirdPartyFriendService.getInstance().queryThirdPartyFriendList(config, cursor, callback);
    }

    /**
     * 查询关注的 TDS 用户列表
     *
     * @param config
     * @param callback
     */
    public void queryThirdPartyFolloweeList(ThirdPartyFriendRequestConfig config, String cursor, Callback<ThirdPartyFriendResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        // Same validation as the mutual query; only the service method differs.
        ThirdPartyFriendService.getInstance().queryThirdPartyFolloweeList(config, cursor, callback);

    }

    /**
     * 查询粉丝的 TDS 用户列表
     *
     * @param config
     * @param callback
     */
    public void queryThirdPartyFollowerList(ThirdPartyFriendRequestConfig config, String cursor, Callback<ThirdPartyFriendResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        // The follower list follows the same check-then-forward order with the same config and
        // cursor.
        ThirdPartyFriendService.getInstance().queryThirdPartyFollowerList(config, cursor, callback);
    }

    /**
     * 查询屏蔽的 TDS 用户列表
     *
     * @param config
     * @param callback
     */
    public void queryThirdPartyBlockList(ThirdPartyFriendRequestConfig config, String cursor, Callback<ThirdPartyFriendResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        // The blocked-user list is forwarded after the same config check.
        ThirdPartyFriendService.getInstance().queryThirdPartyBlockList(config, cursor, callback);
    }

    /**
     * 查询游戏内互相关注的好友列表
     *
     * @param config
     * @param callback
     */
    public void queryMutualFriendList(FriendRequestConfig config, String cursor, Callback<FriendResult> callback) {
        // The in-game lists use FriendRequestConfig and return FriendResult through
        // GameFriendService, parallel to the third-party queries above.
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        GameFriendService.getInstance().queryMutualFriendList(config, cursor, callback);
    }

    /**
     * 查询游戏内关注的用户列表
     *
     * @param config
     * @param callback
     */
    public void queryFolloweeList(FriendRequestConfig config, String cursor, Callback<FriendResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        // The followee list is checked and forwarded the same way as the mutual list.
        GameFriendService.getInstance().queryFolloweeList(config, cursor, callback);
    }

    /**
     * 查询游戏内粉丝列表
     *
     * @param config
     * @param callback
     */
    public void queryFollowerList(FriendRequestConfig config, String cursor, Callback<FriendResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        // The follower list is checked and forwarded like the other in-game queries; cursor is
        // passed through as given.
        GameFriendService.getInstance().queryFollowerList(config, cursor, callback);
    }

    /**
     * 查询游戏内屏蔽的用户列表
     *
     * @param config
     * @param callback
     */
    public void queryBlockList(FriendRequestConfig config, String cursor, Callback<FriendResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(config, callback)) {
            return;
        }
        // The blocked-user list follows the same check-then-forward order.
        GameFriendService.getInstance().queryBlockList(config, cursor, callback);
    }

    /**
     * 关注用户接口
     *
     * @param userId   用户 id
     * @param attrs    附加属性
     * @param callback
     */
    public void followUser(final String userId, Map<String, Object> attrs, final Callback<HandleResult> callback) {
        // The only method here that adds tracking: it settles the event source before the request,
        // wraps the caller's callback, and after the service answers sends a NAME_FOLLOW event
        // with either the success or failure fields.
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(userId, callback)) {
            return;
        }

        // Looks up a share URI stored for this userId by addTrackShareUri. For example,
        // handInvitationLink stores its URI for identity "u1", so followUser("u1") finds a
        // non-empty value and gets source "ShareLink". A direct followUser("u2") with nothing
        // stored finds null or "" (TextUtils.isEmpty treats both as empty) and gets "Game".
        final String shareUri = TDSFriendCommonCore.getInstance().getTrackShareUri(userId);
        final String source = !TextUtils.isEmpty(shareUri) ? "ShareLink" :
                "Game";
        GameFriendService.getInstance().followUser(userId, attrs, new Callback<HandleResult>() {
            @Override
            public void onSuccess(HandleResult result) {
                // The caller is notified before the tracking map is built, so the result is not
                // held back by event reporting.
                if (callback != null) {
                    callback.onSuccess(result);
                }

                Map<String, String> customParas = new HashMap<>();
                customParas.put("source", source);
                // The success field is "0" here and "-1" in onFail; both branches otherwise send
                // the same keys, with "error" added only on failure.
                customParas.put("success", "0");
                customParas.put("objUserId", userId);
                // The current user is read when the answer arrives, not when followUser was
                // called.
                customParas.put("sourceUserId", TDSUser.currentUser().getObjectId());

                // The stored share URI is removed only after a successful follow. A failed follow
                // leaves it in place, so a retry for the same user is still tagged "ShareLink".
                TDSFriendCommonCore.getInstance().removeTrackShareUri(shareUri);
                TDSFriendCommonCore.getInstance().sendTrackEvent(Constants.TrackEvent.NAME_FOLLOW.value, customParas);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }

                Map<String, String> customParas = new HashMap<>();
                customParas.put("source", source);
                customParas.put("success", "-1");
                customParas.put("objUserId", userId);
                customParas.put("sourceUserId", TDSUser.currentUser().getObjectId());
                // The error's detailMessage travels with the failure event.
                customParas.put("error", error.detailMessage);

                TDSFriendCommonCore.getInstance().sendTrackEvent(Constants.TrackEvent.NAME_FOLLOW.value, customParas);
            }
        });
    }

    /**
     * 取消关注用户接口
     *
     * @param userId   用户ID
     * @param callback
     */
    public void unfollowUser(String userId, Callback<HandleResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(userId, callback)) {
            return;
        }
        // Unlike followUser, unfollow, block and unblock pass the caller's callback straight to
        // the service and send no tracking event.
        GameFriendService.getInstance().unfollowUser(userId, callback);
    }

    public void blockUser(String userId, Callback<HandleResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(userId, callback)) {
            return;
        }
        GameFriendService.getInstance().blockUser(userId, callback);
    }

    public void unblockUser(String userId, Callback<HandleResult> callback) {
        if (!TDSFriendCommonCore.getInstance().checkLoginStateAndParam(userId, callback)) {
            return;
        }
        GameFriendService.getInstance().unblockUser(userId, callback);
    }

    /**
     * 据唯一标识码关注用户接口
     *
     * @param code     唯一标识码
     * @param attrs    附加属性
     * @param callback
     */
    public void followUserByShortCode(final String code, final Map<String, Object> attrs, final Callback<HandleResult> callback) {
        // attrs is carried through to followUser, so a short-code follow gets the same tracking,
        // and its source depends on whether a share URI is stored for the resolved id.
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                followUser(result.getUser().getObjectId(), attrs, callback);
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
     * 据唯一标识码取消关注用户接口
     *
     * @param code     唯一标识码
     * @param callback
     */
    public void unfollowUserByShortCode(String code, final Callback<HandleResult> callback) {
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                // Resolves the code, then runs unfollowUser, which does the login and id check.
                unfollowUser(result.getUser().getObjectId(), callback);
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
     * 据唯一标识码屏蔽接口
     *
     * @param code     唯一标识码
     * @param callback
     */
    public void blockUserByShortCode(String code, final Callback<HandleResult> callback) {
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                // Resolves the code, then runs blockUser; a failed search reaches the callback and
                // blockUser is not called.
                blockUser(result.getUser().getObjectId(), callback);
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
     * 据唯一标识码取消屏蔽接口
     *
     * @param code     唯一标识码
     * @param callback
     */
    public void unblockUserByShortCode(String code, final Callback<HandleResult> callback) {
        TDSFriendCommonCore.getInstance().searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                // Resolves the code, then runs unblockUser with the found objectId.
                unblockUser(result.getUser().getObjectId(), callback);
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
     * 处理好友邀请码
     *
     * @param uri      好友邀请码
     * @param callback
     */
    public void handInvitationLink(String uri, final Callback<HandleResult> callback) {
        // The link is parsed locally by ShareUtil; a null result or a missing identity fails with
        // invalidParam(uri), and in that case nothing is recorded for tracking.
        TDSFriendLinkInfo shareLinkInfo = ShareUtil.parseShareLink(uri);
        if (shareLinkInfo == null || shareLinkInfo.getIdentity() == null) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(uri));
            }
            return;
        }

        // Recording the URI under the link's identity must come before followUser, because
        // followUser reads it back through getTrackShareUri to choose source "ShareLink". A
        // success then removes the entry again.
        TDSFriendCommonCore.getInstance().addTrackShareUri(uri, shareLinkInfo.getIdentity(),
                Constants.TrackEvent.TYPE_FOLLOW);

        // Invitation follows send no extra attributes.
        followUser(shareLinkInfo.getIdentity(), null, callback);
    }
}
