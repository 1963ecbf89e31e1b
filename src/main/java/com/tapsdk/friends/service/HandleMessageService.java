/*
 * Passes push messages about friends and the connection to the registered
 * FriendStatusChangedListener, fetching extra data first when a message carries only an id.
 * handleMessage switches on the numeric message type. Connection events and online changes are
 * forwarded at once. Friend request events are turned into a TDSFriendshipRequest with the other
 * user's profile, and rich presence changes are fetched from RichStateService. The listener is one
 * shared field that can be set, read or cleared at any time. The optional callback reports when
 * handling of one message has finished or failed.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.FriendStatusChangedListener;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendMessage;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.entities.TDSFriendshipRequest;
import com.tapsdk.friends.entities.TDSRichPresence;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class HandleMessageService {

    /**
     * The field is read when each event is delivered, not when the message arrives. An
     * asynchronous lookup therefore reports to whichever listener is set at that moment, or to
     * none after removeFriendChangeListener.
     */
    private FriendStatusChangedListener friendStatusChangedListener;

    public static HandleMessageService getInstance() {
        return Single.INSTANCE.service;
    }

    public void setFriendStatusChangedListener(FriendStatusChangedListener friendStatusChangedListener) {
        this.friendStatusChangedListener = friendStatusChangedListener;
    }

    public FriendStatusChangedListener getFriendStatusChangedListener() {
        return friendStatusChangedListener;
    }

    public void removeFriendChangeListener() {
        friendStatusChangedListener = null;
    }

    /**
     * Each handled type ends with callback.onSuccess(null) or onFail, and any event data goes only
     * to the listener. A missing listener does not stop the callback from succeeding.
     */
    public void handleMessage(TDSFriendMessage message, Callback callback) {
        LogUtil.logd(" start handle ws message = " + message);
        // Negative types return at once, without calling the callback at all.
        if (message.getType() <= -1) {
            return;
        }
        switch (message.getType()) {
            case 101:
                try {
                    if (friendStatusChangedListener != null) {
                        // The value is turned into text with toString and parsed as JSON, and it
                        // is parsed only when a listener is set. A missing error_code is reported
                        // as -1, and a parse failure reaches the callback as onFail.
                        JSONObject jsonObject = new JSONObject(message.getValue().toString());
                        int errorCode = jsonObject.optInt("error_code", -1);
                        String msg = jsonObject.optString("error_msg");
                        friendStatusChangedListener.onConnectError(errorCode, msg);
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(e));
                    }
                }
                break;
            case 2:
            case 0:
            case 1:
                // 2: 请求被接受，1: 请求被拒绝，0: 新的好友请求
                if (message.getType() == 2) {
                    // For an accepted request, the new friend is also looked up and announced
                    // through onFriendAdd. This code does not wait for that lookup before starting
                    // the request lookup below.
                    addFriend(message);
                }
                // For these three types, the message value holds the id of the friendship request
                // object.
                String objectId = message.getValue().toString();
                getFriendRequestInfo(objectId, message.getType(), new Callback<TDSFriendshipRequest>() {
                    @Override
                    public void onSuccess(TDSFriendshipRequest result) {
                        if (friendStatusChangedListener != null) {
                            // The message type picks the listener event: 2 is accepted, 1 is
                            // declined, and the only other type in this branch, 0, is a new
                            // request.
                            if (message.getType() == 2) {
                                friendStatusChangedListener.onRequestAccepted(result);
                            } else if (message.getType() == 1) {
                                friendStatusChangedListener.onRequestDeclined(result);
                            } else {
                                friendStatusChangedListener.onNewRequestComing(result);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFail(TDSFriendError error) {
                        LogUtil.logd(" handle ws message " + message.getType() + " error = " + error);
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                });
                break;
            case 20:
                // 好友上下线
                boolean isOnline = (Boolean) message.getValue();
                if (friendStatusChangedListener != null) {
                    if (isOnline) {
                        friendStatusChangedListener.onFriendOnline(message.getUserId());
                    } else {
                        friendStatusChangedListener.onFriendOffline(message.getUserId());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
            case 31:
                // 好友富状态变化
                String objectId1 = message.getUserId();
                RichStateService.getInstance().getFriendRichPresence(objectId1, new Callback<TDSFriendRichState>() {
                    @Override
                    public void onSuccess(TDSFriendRichState result) {
                        if (result != null) {
                            TDSRichPresence tdsRichState = result.getTdsRichPresence();
                            if (friendStatusChangedListener != null) {
                                friendStatusChangedListener.onRichPresenceChanged(objectId1, tdsRichState);
                            }
                        }

                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFail(TDSFriendError error) {
                        LogUtil.logd(" handle ws message " + message.getType() + " error = " + error);
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                });
                break;
            case 100:
                // webSocket已经连接上
                if (friendStatusChangedListener != null) {
                    friendStatusChangedListener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
            case 102:
                // webSocket连接关闭 不带错误码
                if (friendStatusChangedListener != null) {
                    friendStatusChangedListener.onDisconnected();
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
            default:
                // 其余状态暂不处理
                if (callback != null) {
                    callback.onSuccess(null);
                }
                break;
        }
    }


    /**
     * Loads the friendship request by id with a LeanCloud query, then looks up one user of that
     * request and combines both into a TDSFriendshipRequest.
     */
    private void getFriendRequestInfo(String requestObjectId, int messageType, Callback<TDSFriendshipRequest> callback) {
        // For type 0 the looked-up user is the request's source user; for types 1 and 2 it is the
        // request's friend. For example, a type 2 message gives isSource true, so the friend's
        // object id is searched.
        boolean isSource = messageType != 0;
        if (TextUtils.isEmpty(requestObjectId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(requestObjectId));
            }
            return;
        }

        LCQuery<LCFriendshipRequest> query = LCObject.getQuery(LCFriendshipRequest.class);
        query.getInBackground(requestObjectId).subscribe(new Observer<LCFriendshipRequest>() {
            // The Disposable is not kept, so the query cannot be cancelled from here.
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull LCFriendshipRequest request) {
                String requestUserId = (isSource ? request.getFriend() : request.getSourceUser()).getObjectId();
                // The result is delivered only after this second lookup, and if the lookup fails,
                // the whole request lookup fails.
                SearchFriendService.getInstance().searchById(requestUserId, new Callback<TDSFriendInfo>() {
                    @Override
                    public void onSuccess(TDSFriendInfo result) {
                        if (callback != null) {
                            callback.onSuccess(new TDSFriendshipRequest(request, result));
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
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            // Completion needs no work, since the result is delivered from onNext.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Looks up the message's user id to announce a new friend. Failures and null results are
     * dropped, so the listener simply gets no onFriendAdd.
     */
    private void addFriend(TDSFriendMessage message) {
        String userId = message.getUserId();
        SearchFriendService.getInstance().searchById(userId, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo result) {
                if (result != null) {
                    if (friendStatusChangedListener != null) {
                        friendStatusChangedListener.onFriendAdd(result);
                    }
                }
            }

            @Override
            public void onFail(TDSFriendError e) {
            }
        });
    }

    public enum Single {
        INSTANCE;

        public HandleMessageService service = new HandleMessageService();
    }
}
