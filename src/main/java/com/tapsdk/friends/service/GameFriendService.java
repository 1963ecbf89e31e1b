/*
 * Reads and changes the current user's relations with other users on the server. The four list
 * queries differ only in the relation type they pass to queryFriendDataList. That method picks the
 * endpoint and adds paging and sort parameters to the URL. It then turns the response into a
 * FriendResult holding the parsed TDSFriendInfo items and the cursor for the next page. The four
 * relation actions likewise go through handleFriendRelation, which posts the target id and
 * optional attributes to the matching endpoint. Results and errors are reported through the
 * caller's callback when one is given.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.dao.FriendResultCache;
import com.tapsdk.friends.entities.FriendRequestConfig;
import com.tapsdk.friends.entities.FriendResult;
import com.tapsdk.friends.entities.HandleResult;
import com.tapsdk.friends.entities.NetResponse;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFriendService {

    private static final String FIRST_PAGE = "first_page";

    private final FriendResultCache friendResultCache;

    private GameFriendService() {
        friendResultCache = FriendResultCache.getInstance();
    }

    /**
     * Builds the list request for one relation type and one page. A null config is rejected before
     * any request is made. The caller passes back the nextSkip value from the previous page as
     * next; null or empty asks for the first page.
     */
    private void queryFriendDataList(Constants.FriendType resultType, FriendRequestConfig friendRequestConfig, String next, Callback<FriendResult> resultCallback) {
        if (friendRequestConfig == null) {
            if (resultCallback != null) {
                resultCallback.onFail(TDSFriendError.invalidParam("invalid platform"));
            }
            return;
        }

        // Starts from the friend endpoint, so a type that matches no case falls back to the mutual
        // friend list.
        String baseUrl = ServerApi.QUERY_FRIEND.url;
        switch (resultType) {
            case FRIEND:
                baseUrl = ServerApi.QUERY_FRIEND.url;
                break;
            case FOLLOW:
                baseUrl = ServerApi.QUERY_FOLLOW.url;
                break;
            case FAN:
                baseUrl = ServerApi.QUERY_FANS.url;
                break;
            case BLACK:
                baseUrl = ServerApi.QUERY_BLOCK.url;
                break;
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        // Parameters are joined with '&', so they follow whatever query string the endpoint
        // constant already carries. For a page size of 20 and a cursor "a b", the suffix is
        // "&limit=20&skip=a+b", since URLEncoder turns a space into '+'.
        builder.append("&limit=");
        builder.append(friendRequestConfig.getPageSize());
        try {
            if (next != null && next.length() > 0) {
                String encodeKey = URLEncoder.encode(next, "utf-8");
                builder.append("&skip=");
                builder.append(encodeKey);
            }

            // Sorting is optional, and only the encoded value of the sort condition is sent.
            if (friendRequestConfig.getSortCondition() != null) {
                String value = URLEncoder.encode(friendRequestConfig.getSortCondition().getValue(), "utf-8");
                builder.append("&sort_field=");
                builder.append(value);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard Java charset, but if encoding failed, the request would still be
            // sent with only the parameters appended so far.
            e.printStackTrace();
        }
        String requestUrl = builder.toString();


        JsonWithHeadRequest postJsonRequest = new JsonWithHeadRequest(requestUrl, new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String nextCursor = null;
                // A missing isLastPage counts as not last. A missing nextSkip then gives an empty
                // string, which this class treats as a first-page request if it is passed back. On
                // the last page the cursor stays null.
                boolean hasFinished = response.optBoolean("isLastPage", false);
                if (!hasFinished) {
                    nextCursor = response.optString("nextSkip");
                }

                List<TDSFriendInfo> tdsFriendInfoList = new ArrayList<>();
                // Items are parsed in array order, and a null or empty array gives an empty list,
                // not a failure.
                JSONArray array = NetResponse.parseArrayResult(response);
                if (array != null && array.length() > 0) {
                    int dataSize = array.length();
                    for (int i = 0; i < dataSize; i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TDSFriendInfo tdsFriendInfo = TDSFriendInfo.parseData(jsonObject);
                        tdsFriendInfoList.add(tdsFriendInfo);
                    }
                }
                FriendResult friendResult = new FriendResult(tdsFriendInfoList, nextCursor);
                if (resultCallback != null) {
                    resultCallback.onSuccess(friendResult);
                }
            }
        }, new JsonWithHeadRequest.ErrorListener() {
            @Override
            public void onErrorResponse(int code, String msg) {
                if (resultCallback != null) {
                    resultCallback.onFail(TDSFriendError.createError(code, msg));
                }
            }
        });
        postJsonRequest.execute();

    }

    /**
     * Followees, mutual friends, followers and blocked users each map to one FriendType, and
     * paging works the same way for all four.
     */
    public void queryFolloweeList(FriendRequestConfig friendRequestConfig, String next, final Callback<FriendResult> resultCallback) {
        queryFriendDataList(Constants.FriendType.FOLLOW,
                friendRequestConfig,
                next,
                resultCallback);
    }

    public void queryMutualFriendList(FriendRequestConfig friendRequestConfig, String next, final Callback<FriendResult> resultCallback) {
        queryFriendDataList(Constants.FriendType.FRIEND,
                friendRequestConfig,
                next,
                resultCallback);
    }

    public void queryFollowerList(FriendRequestConfig friendRequestConfig, String next, final Callback<FriendResult> resultCallback) {
        queryFriendDataList(Constants.FriendType.FAN,
                friendRequestConfig,
                next,
                resultCallback);
    }

    public void queryBlockList(FriendRequestConfig friendRequestConfig, String next, final Callback<FriendResult> resultCallback) {
        queryFriendDataList(Constants.FriendType.BLACK,
                friendRequestConfig,
                next,
                resultCallback);
    }

    /**
     * Checks the target id and builds the body {"objectId": id, "attributes": {...}}, then posts
     * it to the endpoint for the action. An empty or null id fails with invalidParam without
     * contacting the server.
     */
    public void handleFriendRelation(Constants.FriendAction type, String objectId, Map<String, Object> attributes, final Callback<HandleResult> callback) {
        try {
            if (TextUtils.isEmpty(objectId)) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.invalidParam(objectId));
                }
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("objectId", objectId);
            // Attributes are sent only when given; among the public wrappers, only followUser
            // passes any.
            if (attributes != null) {
                jsonObject.put("attributes", new JSONObject(attributes));
            }
            // Follow is the default endpoint if the action matches no case.
            String requestUrl = ServerApi.FOLLOW.url;
            switch (type) {
                case FOLLOW:
                    requestUrl = ServerApi.FOLLOW.url;
                    break;
                case UNFOLLOW:
                    requestUrl = ServerApi.UNFOLLOW.url;
                    break;
                case BLOCK:
                    requestUrl = ServerApi.BLOCK.url;
                    break;
                case UNBLOCK:
                    requestUrl = ServerApi.UNBLOCK.url;
                    break;
            }
            JsonWithHeadRequest followRequest = new JsonWithHeadRequest(requestUrl, jsonObject, new JsonWithHeadRequest.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (callback != null) {
                        // A missing syncCode reads as 0 and a missing message as an empty string.
                        callback.onSuccess(new HandleResult(response.optInt("syncCode"), response.optString("message")));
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
            followRequest.execute();
        } catch (Exception e) {
            // Exceptions thrown while building the body or the request reach the caller through
            // onFail and do not propagate. This includes the NullPointerException from a null
            // action in the switch.
            if (callback != null) {
                callback.onFail(TDSFriendError.throwError(e));
            }
        }

    }

    /**
     * 屏蔽一个用户
     *
     * @param objectId 屏蔽用户的id
     * @param callback 返回结果
     */
    public void blockUser(String objectId, Callback<HandleResult> callback) {
        handleFriendRelation(Constants.FriendAction.BLOCK, objectId, null, callback);
    }

    /**
     * 解除屏蔽关系
     *
     * @param objectId 解除屏蔽用户的id
     * @param callback 返回结果
     */
    public void unblockUser(String objectId, Callback<HandleResult> callback) {
        handleFriendRelation(Constants.FriendAction.UNBLOCK, objectId, null, callback);
    }

    /**
     * 关注其他用户
     *
     * @param objectId   关注用户的id
     * @param attributes 可选，关注时需要设置的属性
     * @param callback   返回结果
     */
    public void followUser(String objectId, Map<String, Object> attributes, Callback<HandleResult> callback) {
        handleFriendRelation(Constants.FriendAction.FOLLOW, objectId, attributes, callback);
    }

    /**
     * 取关某个用户
     *
     * @param objectId 取关用户的id
     * @param callback 返回结果
     */
    public void unfollowUser(String objectId, Callback<HandleResult> callback) {
        handleFriendRelation(Constants.FriendAction.UNFOLLOW, objectId, null, callback);
    }


    public static GameFriendService getInstance() {
        return Single.INSTANCE.service;
    }

    /**
     * The enum constant creates the single instance once, and the private constructor keeps other
     * code from making more.
     */
    public enum Single {
        INSTANCE;

        public GameFriendService service = new GameFriendService();
    }
}
