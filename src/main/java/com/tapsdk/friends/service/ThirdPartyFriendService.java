/*
 * Loads paged third-party friend, followee, follower and block lists, and sends follow, unfollow,
 * block and unblock actions for a TapTap user id. The four list queries share one private routine,
 * which picks an endpoint by relation type, can answer from ThirdPartyFriendCache when the
 * config's cache policy allows, and otherwise issues a JsonWithHeadRequest. Each network result is
 * written back into that cache under a key built from the skip cursor. The four relation actions
 * share a second routine that posts a fixed JSON body to an endpoint chosen by action. Outcomes
 * reach the caller only through the supplied Callback, which may be null.
 */
package com.tapsdk.friends.service;

import android.text.TextUtils;

import com.tapsdk.friends.Callback;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.constants.ServerApi;
import com.tapsdk.friends.dao.ThirdPartyFriendCache;
import com.tapsdk.friends.entities.CachePolicy;
import com.tapsdk.friends.entities.NetResponse;
import com.tapsdk.friends.entities.SortCondition;
import com.tapsdk.friends.entities.ThirdPartyFriend;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.JsonWithHeadRequest;
import com.tapsdk.friends.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方好友列表相关服务
 */
public class ThirdPartyFriendService {
    /**
     * Shared cache singleton, read before list requests and written after every successful one.
     */
    private final ThirdPartyFriendCache thirdPartyFriendCache;
    /**
     * Prefix of the cache key for the first page, which has no skip cursor of its own.
     */
    private static final String FIRST_PAGE = "first_page";

    /**
     * Private so the only instance is the one held by the Single enum.
     */
    private ThirdPartyFriendService() {
        thirdPartyFriendCache = ThirdPartyFriendCache.getInstance();
    }

    public static ThirdPartyFriendService getInstance() {
        return ThirdPartyFriendService.Single.INSTANCE.service;
    }

    /**
     * Common path for all four list queries, where friendType selects the endpoint and the cache
     * partition. An invalid config fails at once, a usable cache entry answers synchronously, and
     * otherwise the callback fires when the request completes.
     */
    private void queryThirdPartyFriendDataList(Constants.FriendType friendType,
                                               final ThirdPartyFriendRequestConfig config,
                                               final String skip,
                                               final Callback<ThirdPartyFriendResult> resultCallback) {
        // A missing config or empty platform is rejected before any cache or network access.
        if (config == null || TextUtils.isEmpty(config.getPlatform())) {
            if (resultCallback != null) {
                resultCallback.onFail(TDSFriendError.invalidParam("invalid platform"));
            }
            return;
        }

        String cacheKey = skip;
        // Later pages are keyed by their skip cursor alone. The first page is keyed by page size
        // plus sort value, so a page size of 20 gives "first_page20" followed by the sort
        // condition's value, and changing either gets a separate entry.
        if (cacheKey == null || cacheKey.length() == 0) {
            SortCondition sortCondition = config.getSortCondition() != null ? config.getSortCondition() : SortCondition.getEmptyCondition();
            cacheKey = FIRST_PAGE + config.getPageSize() + sortCondition.getValue();
        }

        ThirdPartyFriendResult cacheResult = null;
        // The cache is read only under CACHE_ELSE_NETWORK; any other policy always goes to the
        // network but still fills the cache on success.
        if (config.getCachePolicy() == CachePolicy.CACHE_ELSE_NETWORK) {
            cacheResult = thirdPartyFriendCache.getFriendList(config, cacheKey, friendType);
        }
        if (cacheResult != null) {
            LogUtil.logd("queryThird friend list use cache = true");
            if (resultCallback != null) {
                resultCallback.onSuccess(cacheResult);
            }
        } else {
            LogUtil.logd("queryThird friend list use cache = false");
            // Copied to a final local so the anonymous response listener below can capture it.
            final String finalCacheKey = cacheKey;
            String baseUrl = ServerApi.QUERY_THIRD_PARTY_FRIEND.url;
            // FRIEND, and any type without a case, keeps the default friend-list endpoint.
            switch (friendType) {
                case FOLLOW:
                    baseUrl = ServerApi.QUERY_THIRD_PARTY_FOLLOW.url;
                    break;
                case FAN:
                    baseUrl = ServerApi.QUERY_THIRD_PARTY_FANS.url;
                    break;
                case BLACK:
                    baseUrl = ServerApi.QUERY_THIRD_PARTY_BLOCK.url;
                    break;
            }
            StringBuilder stringBuilder = new StringBuilder(baseUrl);
            // "platform=" is appended straight after the base URL with no separator added here.
            stringBuilder.append("platform=");
            stringBuilder.append(config.getPlatform());
            stringBuilder.append("&limit=");
            stringBuilder.append(config.getPageSize());
            try {
                // The skip cursor and sort value are URL-encoded because they are passed through
                // as opaque strings; an empty or null skip adds no parameter.
                if (skip != null && skip.length() > 0) {
                    String skipValue = URLEncoder.encode(skip, "utf-8");
                    stringBuilder.append("&skip=");
                    stringBuilder.append(skipValue);
                }
                if (config.getSortCondition() != null) {
                    String sortValue = URLEncoder.encode(config.getSortCondition().getValue(), "utf-8");
                    stringBuilder.append("&sort_field=");
                    stringBuilder.append(sortValue);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = stringBuilder.toString();
            JsonWithHeadRequest.Listener<JSONObject> friendListener = new JsonWithHeadRequest.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject data) {
                    // When the page is the last one nextSkip stays null, which the caller can take
                    // as the end of paging; otherwise optString gives an empty string if the field
                    // is absent.
                    boolean isLastPage = data.optBoolean("isLastPage", false);
                    String nextSkip = null;
                    if (!isLastPage) {
                        nextSkip = data.optString("nextSkip");
                    }

                    // An absent or empty result array yields an empty list rather than a failure.
                    List<ThirdPartyFriend> dataList = new ArrayList<>();
                    JSONArray jsonArray = NetResponse.parseArrayResult(data);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int entitySize = jsonArray.length();
                        for (int i = 0; i < entitySize; i++) {
                            ThirdPartyFriend thirdPartyFriend = ThirdPartyFriend.parseData(jsonArray.optJSONObject(i));
                            dataList.add(thirdPartyFriend);
                        }
                    }

                    ThirdPartyFriendResult result = new ThirdPartyFriendResult(dataList, nextSkip);
                    // Stored under the key computed before the request, so the next
                    // CACHE_ELSE_NETWORK call with the same cursor or first-page settings skips
                    // the network.
                    thirdPartyFriendCache.putData(config, finalCacheKey, friendType, result);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(result);
                    }
                }
            };

            // Server or transport errors are turned into a TDSFriendError carrying the code and
            // reason; nothing is cached.
            JsonWithHeadRequest.ErrorListener errorListener = new JsonWithHeadRequest.ErrorListener() {
                @Override
                public void onErrorResponse(int code, String reason) {
                    if (resultCallback != null) {
                        resultCallback.onFail(TDSFriendError.createError(code, reason));
                    }
                }
            };

            JsonWithHeadRequest request = new JsonWithHeadRequest(url, friendListener, errorListener);
            request.execute();
        }
    }

    /**
     * 获取第三方好友列表
     * 第一页skip为空
     */
    public void queryThirdPartyFriendList(ThirdPartyFriendRequestConfig config, String skip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.FRIEND, config, skip, resultCallback);
    }

    /**
     * 获取第三方关注列表
     */
    public void queryThirdPartyFolloweeList(ThirdPartyFriendRequestConfig config, String skip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.FOLLOW, config, skip, resultCallback);
    }

    /**
     * 获取第三方粉丝列表
     */
    public void queryThirdPartyFollowerList(ThirdPartyFriendRequestConfig config, String skip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.FAN, config, skip, resultCallback);
    }

    /**
     * 获取第三方黑名单列表
     */
    public void queryThirdPartyBlockList(ThirdPartyFriendRequestConfig config, String skip, Callback<ThirdPartyFriendResult> resultCallback) {
        queryThirdPartyFriendDataList(Constants.FriendType.BLACK, config, skip, resultCallback);
    }

    /**
     * Common path for the four TapTap relation actions: it validates the id, builds a JSON body,
     * picks the endpoint for the action and reports success with a null result.
     */
    private void handleTapRelation(Constants.FriendAction apiType, String tapUserId, Callback<Void> callback) {
        // An empty or null id fails immediately without a request.
        if (TextUtils.isEmpty(tapUserId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(tapUserId));
            }
            return;
        }

        JSONObject requestParams = new JSONObject();
        try {
            // The platform is fixed to "taptap"; only the target user id varies.
            requestParams.put("platform", "taptap");
            requestParams.put("objectId", tapUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FOLLOW_TAP is both the default and the FOLLOW case, so an action without a case is sent
        // as a follow.
        String baseUrl = ServerApi.FOLLOW_TAP.url;
        switch (apiType) {
            case FOLLOW:
                baseUrl = ServerApi.FOLLOW_TAP.url;
                break;
            case UNFOLLOW:
                baseUrl = ServerApi.UNFOLLOW_TAP.url;
                break;
            case BLOCK:
                baseUrl = ServerApi.BLOCK_TAP.url;
                break;
            case UNBLOCK:
                baseUrl = ServerApi.UNBLOCK_TAP.url;
                break;
        }

        JsonWithHeadRequest.Listener<JSONObject> listener = new JsonWithHeadRequest.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                if (callback != null) {
                    // The response body is ignored; any successful response counts as done.
                    callback.onSuccess(null);
                }
            }
        };

        JsonWithHeadRequest.ErrorListener errorListener = new JsonWithHeadRequest.ErrorListener() {
            @Override
            public void onErrorResponse(int code, String reason) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.createError(code, reason));
                }
            }
        };

        JsonWithHeadRequest request = new JsonWithHeadRequest(baseUrl, requestParams, listener, errorListener);
        request.execute();
    }

    /**
     * 关注TapTap用户
     * 外部传入taptap用户id（在taptap中的id）
     */
    public void followTapUser(String tapUserId, Callback<Void> callback) {
        handleTapRelation(Constants.FriendAction.FOLLOW, tapUserId, callback);
    }

    /**
     * 取消关注TapTap用户
     * 外部传入taptap用户id（在taptap中的id）
     */
    public void unfollowTapUser(String tapUserId, Callback<Void> callback) {
        handleTapRelation(Constants.FriendAction.UNFOLLOW, tapUserId, callback);
    }

    /**
     * 加入TapTap用户到黑名单
     * 外部传入taptap用户id（在taptap中的id）
     */
    public void blockTapUser(String tapUserId, Callback<Void> callback) {
        handleTapRelation(Constants.FriendAction.BLOCK, tapUserId, callback);
    }

    /**
     * 将TapTap用户从黑名单中移除
     * 外部传入taptap用户id（在taptap中的id）
     */
    public void unblockTapUser(String tapUserId, Callback<Void> callback) {
        handleTapRelation(Constants.FriendAction.UNBLOCK, tapUserId, callback);
    }

    /**
     * Enum-based singleton: the JVM creates the service once, when the enum is first initialized.
     */
    public enum Single {
        INSTANCE;
        public ThirdPartyFriendService service = new ThirdPartyFriendService();
    }
}
