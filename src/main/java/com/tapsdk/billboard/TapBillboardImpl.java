/*
 * Implements the billboard feature: it sets up HTTP clients, preloads the panel page, serves
 * cached badge data and opens the navigate and splash panels as dialog fragments. init must run
 * first; every public entry point checks the initialized flag, and the open methods fail through
 * their callbacks or observable when it is false. Both panel kinds build their page address with
 * generateTargetUrl, which Base64-encodes a business query and a device query. The cached badge,
 * the open dialog fragment, the custom-link listener set and the single output-state listener are
 * shared by all flows. Dialog callbacks clear the fragment slot on dismissal so the next open can
 * build a new one.
 */
package com.tapsdk.billboard;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tapsdk.billboard.constants.Constants;
import com.tapsdk.billboard.entities.BadgeDetails;
import com.tapsdk.billboard.entities.ListResponseBean;
import com.tapsdk.billboard.entities.UnreadItem;
import com.tapsdk.billboard.exceptions.TapBillboardException;
import com.tapsdk.billboard.model.BadgeModel;
import com.tapsdk.billboard.model.BillboardDataModel;
import com.tapsdk.billboard.model.TrackDataModel;
import com.tapsdk.billboard.ui.MarqueeManager;
import com.tapsdk.billboard.ui.TapBillboardDialogFragment;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.TapCommon;
import com.tds.common.browser.PreLoader;
import com.tds.common.entities.Pair;
import com.tds.common.entities.TapBillboardConfig;
import com.tds.common.entities.TapConfig;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.oauth.RegionType;
import com.tds.common.oauth.utils.RegionUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Scheduler;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.GUIDHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds mutable state on the instance, so one shared object is expected to back the SDK calls; the
 * open and close paths assume the main thread.
 */
public class TapBillboardImpl implements ITapBillboard {

    private static final String TAG = "TapBillboard";
    /**
     * Set only at the very end of init, so an exception partway through init leaves it false and a
     * later init call runs the whole setup again.
     */
    private volatile boolean initialized = false;
    private TapConfig tapConfig;
    private BadgeModel badgeModel = new BadgeModel();
    private BillboardDataModel billboardDataModel = new BillboardDataModel();
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long FETCH_BADGE_INFO_INTERVAL = 5 * 60 * 1000L;
    /**
     * -1 means no fresh badge fetch has completed yet; getBadgeDetails resets it to -1 before each
     * network query.
     */
    private long lastUpdateTime = -1L;
    /**
     * Last badge result; the navigate panel's dismiss callback also zeroes its red-dot flag after
     * everything is read.
     */
    private volatile BadgeDetails cachedBadgeInfo = null;
    /**
     * One slot shared by the navigate and splash panels, so only one of them can be open at a
     * time; the dismiss callbacks null it.
     */
    public TapBillboardDialogFragment billboardDialogFragment;
    /**
     * A HashSet, so each listener is held once and is notified in no fixed order.
     */
    private Set<CustomLinkListener> listenerSet = new HashSet<>();
    /**
     * Holds at most one listener; registerOutputStateListener replaces any previous one.
     */
    private OutputStateListener outputStateListener;


    @Override
    public void init(TapConfig tapConfig) {
        // Repeated calls after a successful init are ignored, even when they pass a different
        // config.
        if (initialized) {
            return;
        }
        this.tapConfig = tapConfig;
        // Common setup runs only when no shared config exists yet, so a config installed earlier
        // elsewhere is kept.
        if (TapCommon.getTapConfig() == null) {
            TapCommon.init(tapConfig);
        }
        // For any region other than 0, the configured server URL is overwritten; for region 0 the
        // caller's serverUrl is used as given.
        if (tapConfig.regionType != 0) {
            TapBillboardConfig tapBillboardConfig = tapConfig.tapBillboardConfig;
            String clientId = tapConfig.clientId;
            // Only the first eight characters of the client id go into the host: "abcdefghij"
            // becomes "abcdefgh", while a shorter id such as "abc" is used whole.
            tapBillboardConfig.serverUrl = "https://{client_id}.billboard.intl.example".replace("{client_id}", clientId.substring(0, Math.min(clientId.length(), 8)));
        }

        GUIDHelper guidHelper = GUIDHelper.INSTANCE;
        // Must run before preloadWebView and the marquee setup, because both read the UID from
        // this helper.
        guidHelper.init(tapConfig.appContext);
        initSkynet();
        // Runs after the serverUrl override above, because the preloaded page address is built
        // from serverUrl.
        preloadWebView();
        MarqueeManager.getInstance().config(tapConfig, guidHelper.getUID());
        initialized = true;
    }


    /**
     * Registers two API clients under fixed names: one for billboard data, whose host is built
     * from the client id, and one for tracking events. Calls elsewhere that use these names depend
     * on this running during init.
     */
    private void initSkynet() {
        TdsHttp.Client.Builder tdsClientBuilder = TdsHttp.newClientBuilder();

        TdsHttp.Client tdsClient = tdsClientBuilder.build();

        String baseUrl;

        // Checks the raw regionType value against 0, while the tracking host below chooses its
        // region through RegionUtil.
        if (tapConfig.regionType == 0) {
            baseUrl = "https://{client_id}.billboard.cn.example".replace("{client_id}", tapConfig.clientId.substring(0, Math.min(tapConfig.clientId.length(), 8)));
        } else {
            baseUrl = "https://{client_id}.billboard.intl.example".replace("{client_id}", tapConfig.clientId.substring(0, Math.min(tapConfig.clientId.length(), 8)));

        }

        // Each base URL goes through the host-replacement utility before its client is built, so
        // both hosts can be swapped there.
        baseUrl = HostReplaceUtil.getInstance().getReplacedHost(baseUrl);

        TdsApiClient tdsApiClient = new TdsApiClient.Builder()
                .baseUrl(baseUrl)
                .tdsClient(tdsClient)
                .build();
        Skynet.getInstance().registerTdsClient("TapBillboardSDK", tdsApiClient);


        TdsHttp.Client.Builder tdsTrackClientBuilder = TdsHttp.newClientBuilder();
        TdsHttp.Client tdsTrackClient = tdsTrackClientBuilder.build();

        String baseTrackUrl;

        if (RegionUtil.getRegionType(tapConfig.regionType) == RegionType.CN) {
            baseTrackUrl = "https://track-cn.example";
        } else {
            baseTrackUrl = "https://track-intl.example";
        }

        baseTrackUrl = HostReplaceUtil.getInstance().getReplacedHost(baseTrackUrl);


        TdsApiClient tdsTrackApiClient = new TdsApiClient.Builder()
                .baseUrl(baseTrackUrl)
                .tdsClient(tdsTrackClient)
                .build();
        Skynet.getInstance().registerTdsClient("TapBillboardTrackSDK", tdsTrackApiClient);

    }

    /**
     * Asks for unread splash items on an IO thread and preloads the page the user is likely to
     * open next. If one exists, that is the first splash item's page; if none exists or the query
     * throws, it is the navigate page. A response with success false preloads nothing.
     */
    private void preloadWebView() {
        // A local model instance, separate from the field of the same name.
        BillboardDataModel billboardDataModel = new BillboardDataModel();
        billboardDataModel.queryUnreadItemAsync(
                tapConfig.clientId, GUIDHelper.INSTANCE.getUID(), tapConfig.tapBillboardConfig.dimensionSet, Constants.BillboardType.SPLASH.value, tapConfig.clientToken
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResponseBean<UnreadItem>>() {
                    @Override
                    public void call(ListResponseBean<UnreadItem> unreadItemListResponseBean) {
                        if (!unreadItemListResponseBean.success) {
                            return;
                        }
                        if (unreadItemListResponseBean.dataList != null && unreadItemListResponseBean.dataList.size() > 0) {
                            TapBillboardLogger.d("start preload splash");
                            // Only the first unread item is preloaded; its id becomes the
                            // splash_id in the business query.
                            PreLoader.getInstance().preload(generateTargetUrl(Constants.BillboardType.SPLASH.value, unreadItemListResponseBean.dataList.get(0).id));
                        } else {
                            TapBillboardLogger.d("start preload navigate");
                            // A splash id of -1 fails the splashId > 0 check in
                            // generateBusinessParams, so no splash_id is sent.
                            PreLoader.getInstance().preload(generateTargetUrl(Constants.BillboardType.NAVIGATE.value, -1));
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TapBillboardLogger.d("fetch splash fail error = " + throwable.getMessage());
                        //报错时直接preload navigate接口
                        TapBillboardLogger.d("start preload navigate");
                        PreLoader.getInstance().preload(generateTargetUrl(Constants.BillboardType.NAVIGATE.value, -1));
                    }
                });
    }

    /**
     * 拉取徽标数据
     *
     * @return 徽章信息
     */
    @Override
    public Observable<BadgeDetails> getBadgeDetails() {

        if (!initialized) {
            return Observable.error(new IllegalStateException("TapBillboard not initialized"));
        }

        // Deferred start: the cache check inside flatMap runs again for each subscription instead
        // of once when the observable is built.
        return Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        subscriber.onNext(null);
                    }
                })
                .flatMap(new Func1<Void, Observable<? extends BadgeDetails>>() {
                    @Override
                    public Observable<? extends BadgeDetails> call(Void unused) {
                        // Refetches when there is no cache, no timestamp, or the cache is at least
                        // 300000 ms old. Example: last update at 1,000,000 and now 1,200,000 gives
                        // 200,000 < 300,000, so the cached object is returned.
                        if (cachedBadgeInfo == null || lastUpdateTime == -1 || System.currentTimeMillis() - lastUpdateTime >= FETCH_BADGE_INFO_INTERVAL) {
                            lastUpdateTime = -1L;
                            return badgeModel.queryBadgeDetailsAsync(tapConfig.clientId, GUIDHelper.INSTANCE.getUID(), tapConfig.tapBillboardConfig.dimensionSet, Constants.BillboardType.NAVIGATE.value, tapConfig.clientToken);
                        } else {
                            return Observable.just(cachedBadgeInfo);
                        }
                    }
                })
                .map(new Func1<BadgeDetails, BadgeDetails>() {
                    @Override
                    public BadgeDetails call(BadgeDetails badgeDetails) {
                        // The map stage runs for both fresh and cached results; only a fresh result
                        // rewrites the cache and its timestamp.
                        if (badgeDetails != cachedBadgeInfo) {
                            cachedBadgeInfo = badgeDetails;
                            lastUpdateTime = System.currentTimeMillis();
                        }
                        return badgeDetails;
                    }
                })
                .subscribeOn(single);
    }


    /**
     * Builds the key=value query that describes what the page should show: language, optional
     * splash id, dimension list, template and client token. Entries with empty keys or values are
     * dropped, and the joined string is Base64-encoded.
     */
    private String generateBusinessParams(String template, int splashId) {
        String lang = LocalizeManager.getPreferredLanguageString();
        // An empty or null template falls back to the navigate template.
        if (TextUtils.isEmpty(template)) {
            template = Constants.BillboardType.NAVIGATE.value;
        }
        // A HashMap, so the order of the pairs in the joined string is unspecified; the keys, not
        // their position, identify each value.
        Map<String, String> map = new HashMap<>();
        if (lang != null && lang.length() > 0) {
            map.put("lang", lang);
        }
        if (splashId > 0) {
            map.put("splash_id", "" + splashId);
        }
        // Each dimension pair becomes its own one-key JSON object. Example: pairs (a,1) and (b,2)
        // produce [{"a":"1"},{"b":"2"}] as the dimension_list value.
        if (tapConfig.tapBillboardConfig.dimensionSet.size() > 0) {
            JSONArray jsonArray = new JSONArray();

            for (Pair<String, String> pair : tapConfig.tapBillboardConfig.dimensionSet) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A failed put is only printed; the empty object is still added, which keeps
                    // one array entry for each pair.
                    jsonObject.put(pair.first, pair.second);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }

            map.put("dimension_list", jsonArray.toString());
        }

        if (template != null && template.length() > 0) {
            map.put("template", template);
        }
        map.put("query_nameless", tapConfig.clientToken);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            // Skips blank entries, so a null or empty language or client token simply leaves that
            // key out, with no "key=" pair.
            if (stringStringEntry.getKey() == null || stringStringEntry.getKey().length() == 0 || stringStringEntry.getValue() == null || stringStringEntry.getValue().length() == 0) {
                continue;
            }
            // The '&' goes before every pair except the first, so the result never starts or ends
            // with a separator.
            if (sb.length() != 0) {
                sb.append('&');
            }
            sb.append(stringStringEntry.getKey());
            sb.append('=');
            sb.append(stringStringEntry.getValue());
        }
        // 日志中隐藏 clientToken
        String clientToken = tapConfig.clientToken;
        // The masking is skipped for an empty token because replacing an empty string would insert
        // "***" between every character.
        String loggable = TextUtils.isEmpty(clientToken) ? sb.toString() : sb.toString().replace(clientToken, "***");
        Log.d(TAG, "business:" + loggable);
        // Flags give '-' and '_' in place of '+' and '/', no '=' padding and no line breaks, so
        // the result can sit in a query string as is.
        return new String(android.util.Base64.encode(sb.toString().getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING), StandardCharsets.UTF_8);
    }

    /**
     * Builds the device query sent as the track parameter: OS, OS version, maker, model, the fixed
     * SDKVC value and, once the GUID helper is ready, the device id. It is joined and
     * Base64-encoded the same way as the business query.
     */
    private String generateTrackParams() {
        Map<String, String> map = new HashMap<>();
        map.put("OS", "Android");
        map.put("SV", Build.VERSION.RELEASE);
        map.put("DEB", Build.MANUFACTURER);
        map.put("DEM", Build.MODEL);
        map.put("SDKVC", "31808001");
        GUIDHelper guidHelper = GUIDHelper.INSTANCE;
        // Before the GUID helper is set up, DEVICEID is left out rather than sent empty.
        if (guidHelper.initialized()) {
            map.put("DEVICEID", guidHelper.getUID());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            if (stringStringEntry.getKey() == null || stringStringEntry.getKey().length() == 0 || stringStringEntry.getValue() == null || stringStringEntry.getValue().length() == 0) {
                continue;
            }
            if (sb.length() != 0) {
                sb.append('&');
            }
            sb.append(stringStringEntry.getKey());
            sb.append('=');
            sb.append(stringStringEntry.getValue());
        }
        Log.d(TAG, "track:" + sb.toString());
        return new String(Base64.encode(sb.toString().getBytes(), android.util.Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
    }

    /**
     * Produces serverUrl + "/webapp/" + clientId with business and track query parameters. Both
     * panel kinds and the preload path use it, so any change reaches all three.
     */
    private String generateTargetUrl(String template, int splashId) {
        String target = tapConfig.tapBillboardConfig.serverUrl + "/webapp/";
        if (!target.endsWith("/")) {
            target += "/";
        }
        target += tapConfig.clientId;

        // A TreeMap passes the parameters in key order: business before track.
        Map<String, String> params = new TreeMap<>();
        //business 和 track 使用 URL 安全的 Base64，避免 url 中出现 + 号
        params.put("business", generateBusinessParams(template, splashId));
        params.put("track", generateTrackParams());
        return HttpUtil.buildUrl(target, params);
    }

    /* 打开徽标页面. 页面有关闭按钮.

     * @param activity      Activity 实例
     * @param callback      打开操作结果回调
     * @param closeImg      关闭按钮的图片 URL
     */
    private void openPanelReal(final Activity activity, final Callback<Void> callback, String closeImg, final PanelShowStateListener panelShowStateListener) {
        // When a panel is already on screen this returns without calling the callback, so the
        // caller hears neither success nor error for that request.
        if (billboardDialogFragment != null && billboardDialogFragment.isAdded()) {
            // 公告栏已经展示, 直接返回
            return;
        }

        // Passes the close-button image taken from the badge data that openPanel fetched first.
        billboardDialogFragment = TapBillboardDialogFragment.newInstance(generateTargetUrl(Constants.BillboardType.NAVIGATE.value, -1), closeImg, tapConfig.clientId);

        billboardDialogFragment.setWebCallback(new TapBillboardDialogFragment.WebCallback() {

            @Override
            public void onDismiss(boolean allRead) {
                // Clearing the slot lets the next openPanel or openSplashPanel create a fresh
                // fragment.
                billboardDialogFragment = null;
                // Zeroing the red dot on the cached badge means getBadgeDetails reports no red dot
                // until the cache expires and a new fetch replaces it.
                if (allRead && cachedBadgeInfo != null) {
                    cachedBadgeInfo.showRedDot = 0;
                }
                if (allRead) {
                    // Reports the reading record on an IO thread and ignores both the result and
                    // any error.
                    badgeModel.submitReadingRecord(tapConfig.clientId, GUIDHelper.INSTANCE.getUID(), 1, tapConfig.clientToken)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    //do nothing
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    //do nothing
                                }
                            });
                }
            }

            @Override
            public void onCustomUrlClick(String customUrl) {
                for (CustomLinkListener customTabListener : listenerSet) {
                    customTabListener.onCustomUrlClick(customUrl);
                }
            }

            @Override
            public void onClose() {
                // Only the navigate panel records a close event; the splash panel's onClose just
                // forwards to its listener.
                trackCloseEvent(activity, Constants.BillboardType.NAVIGATE.value);
                if (panelShowStateListener != null) {
                    panelShowStateListener.onClose();
                }
            }

            @Override
            public void onPlayVoice() {
                if (outputStateListener != null) {
                    outputStateListener.onPlayVoice();
                }

            }

            @Override
            public void onStopVoice() {
                if (outputStateListener != null) {
                    outputStateListener.onStopVoice();
                }

            }
        });

        // Uses the platform fragment manager of the given activity, so the activity must be able
        // to take fragment transactions at this point.
        billboardDialogFragment.show(activity.getFragmentManager(), "TapBillboardDialogFragment");

        // Success means the show request was issued; the fragment is added by the fragment manager
        // after that.
        callback.onSuccess(null);
    }

    private void openPanelReal(final Activity activity, final Callback<Void> callback, String closeImg) {
        openPanelReal(activity, callback, closeImg, null);
    }

    @Override
    public void openPanel(final Activity activity, final Callback<Void> callback, final PanelShowStateListener panelShowStateListener) {
        // The callback is used without a null check here and again in openPanelReal, so callers
        // must pass a non-null one.
        if (!initialized) {
            callback.onError(new TapBillboardException(new IllegalStateException("TapBillboard not initialized")));
            return;
        }
        // The badge fetch comes before opening only to get the close-button image; any fetch error
        // goes to callback.onError and no panel opens.
        getBadgeDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BadgeDetails>() {
                    @Override
                    public void call(BadgeDetails badgeDetails) {
                        openPanelReal(activity, callback, badgeDetails.closeButtonImg, panelShowStateListener);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(new TapBillboardException(throwable));
                    }
                });

    }


    @Override
    public void registerCustomLinkListener(CustomLinkListener customTabListener) {
        // The HashSet would ignore a duplicate add anyway; registering the same listener twice
        // still leaves one entry.
        if (listenerSet.contains(customTabListener)) {
            return;
        }

        listenerSet.add(customTabListener);
    }

    @Override
    public void unRegisterCustomLinkListener(CustomLinkListener customTabListener) {
        listenerSet.remove(customTabListener);
    }


    @Override
    public void openSplashPanel(final Activity activity, final Callback<Void> callback, final PanelShowStateListener listener) {

        // Unlike openPanel, every callback use on the splash path checks for null, so callback may
        // be null here.
        if (!initialized) {
            if (callback != null) {
                callback.onError(new TapBillboardException(new IllegalStateException("TapBillboard not initialized")));
            }
            return;
        }

        billboardDataModel.queryUnreadItemAsync(
                        tapConfig.clientId,
                        GUIDHelper.INSTANCE.getUID(),
                        tapConfig.tapBillboardConfig.dimensionSet,
                        Constants.BillboardType.SPLASH.value,
                        tapConfig.clientToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResponseBean<UnreadItem>>() {
                    @Override
                    public void call(ListResponseBean<UnreadItem> unreadItemListResponseBean) {
                        // A failed response and an empty list both report "no splash data" with
                        // code -1.
                        if (unreadItemListResponseBean.success) {
                            List<UnreadItem> unreadItems = unreadItemListResponseBean.dataList;
                            if (unreadItems != null && unreadItems.size() > 0) {
                                UnreadItem unreadItem = unreadItems.get(0);
                                // Display time is the item's expiry minus the server's current
                                // time. Example: expireTime 1,000,600 and now 1,000,000 give a
                                // stayTime of 600 in the server's time unit.
                                long stayTime = unreadItem.expireTime - unreadItemListResponseBean.now;
                                openSplashPanelReal(activity, callback, unreadItem.id, stayTime, listener);
                            } else {
                                if (callback != null) {
                                    callback.onError(new TapBillboardException(-1, "no splash data"));
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(new TapBillboardException(-1, "no splash data"));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(new TapBillboardException(throwable));
                        }
                    }
                });

    }

    /**
     * Opens the splash panel for one splash id and display time. When any panel is already showing
     * it returns silently, without calling the callback.
     */
    private void openSplashPanelReal(Activity activity, Callback<Void> callback, int splashId, long stayTime, final PanelShowStateListener listener) {
        if (billboardDialogFragment != null && billboardDialogFragment.isAdded()) {
            // 公告栏已经展示, 直接返回
            return;
        }
        Constants.BillboardType type = Constants.BillboardType.SPLASH;
        billboardDialogFragment = TapBillboardDialogFragment.newInstance(generateTargetUrl(type.value, splashId), tapConfig.clientId, type, stayTime);
        billboardDialogFragment.setWebCallback(new TapBillboardDialogFragment.WebCallback() {
            @Override
            public void onDismiss(boolean triggerAllRead) {
                // The splash dismissal ignores its all-read flag and sends no reading record; it
                // only frees the fragment slot.
                billboardDialogFragment = null;
            }

            @Override
            public void onCustomUrlClick(String customUrl) {
                for (CustomLinkListener customTabListener : listenerSet) {
                    customTabListener.onCustomUrlClick(customUrl);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onPlayVoice() {
                if (outputStateListener != null) {
                    outputStateListener.onPlayVoice();
                }
            }

            @Override
            public void onStopVoice() {
                if (outputStateListener != null) {
                    outputStateListener.onStopVoice();
                }
            }
        });
        billboardDialogFragment.show(activity.getFragmentManager(), "TapBillboardDialogFragment");
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void closeSplashPanel() {
        // Acts only when the open fragment is a splash panel that is still added, so an open
        // navigate panel is left alone.
        if (billboardDialogFragment != null && billboardDialogFragment.getType().equals(Constants.BillboardType.SPLASH.value) && billboardDialogFragment.isAdded()) {
            // Closes through the fragment's red-dot-updating dismissal; the fragment then reports
            // onDismiss, which clears the slot.
            billboardDialogFragment.dismissAndUpdateRedDot();
        }
    }

    @Override
    public void startFetchMarqueeData(Activity activity) {
        MarqueeManager.getInstance().startFetchMarqueeData(activity);
    }

    @Override
    public void stopFetchMarqueeData(boolean isImmediate) {
        MarqueeManager.getInstance().stopFetchMarqueeData(isImmediate);
    }

    @Override
    public void registerOutputStateListener(OutputStateListener listener) {
        // Only one listener is kept; a second registration replaces the first.
        this.outputStateListener = listener;
    }

    @Override
    public void removeOutputStateListener() {
        this.outputStateListener = null;
    }

    /**
     * Joins a header-style key=value string from the platform, device, UID, language, client id
     * and a product name chosen by region. Unlike the query builders, it keeps null values and
     * does not encode the result.
     */
    private String getXUA() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("V", "1");
        if (tapConfig.regionType == 0) {
            headerMap.put("PN", "tdsBillboard");
        } else {
            headerMap.put("PN", "tdsBillboardIntl");
        }
        headerMap.put("LANG", LocalizeManager.getPreferredLanguageString());
        headerMap.put("UID", GUIDHelper.INSTANCE.getUID());
        headerMap.put("PLT", "Android");
        headerMap.put("DEB", Build.MANUFACTURER);
        headerMap.put("DEM", Build.MODEL);
        headerMap.put("OSV", Build.VERSION.RELEASE);
        headerMap.put("SDKVC", "31808001");
        headerMap.put("CID", tapConfig.clientId);
        StringBuilder xuaStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> stringStringEntry : headerMap.entrySet()) {
            if (xuaStringBuilder.length() != 0) {
                xuaStringBuilder.append("&");
            }
            xuaStringBuilder.append(stringStringEntry.getKey()).append("=").append(stringStringEntry.getValue());
        }

        return xuaStringBuilder.toString();
    }

    private void trackCloseEvent(Activity activity, String type) {
        // Before init this returns without sending anything, because tapConfig would still be
        // unset.
        if (!initialized) {
            return;
        }

        Map<String, String> attrs = new HashMap<>();
        attrs.put("template", type);
        attrs.put("action", "click");
        attrs.put("type", "close");
        TrackDataModel.getInstance().submitEvent(activity, tapConfig, attrs);
    }


    /**
     * Static and backed by one thread, so badge-detail subscriptions from every instance share one
     * queue and run one after another.
     */
    public static Scheduler single = Schedulers.from(Executors.newSingleThreadExecutor());

}
