/*
 * Implements payment behind TapPayment. init stores the config, user provider and language, then
 * builds and registers an HTTP client before marking the instance ready, and each query and
 * purchase call checks that readiness first. Product queries validate input and hand off to
 * SkuModel with the language from getPreferredLangId and the configured region. launchBillingFlow
 * splits by region: CN builds billing parameters on an IO thread and opens a cashier URL assembled
 * on the device, while other regions have OrderModel create an order and open the returned pay
 * URL. Both paths show the same dialog fragment, throttled by one shared FastClickHelper, and turn
 * its outcomes into integer codes for PurchaseCallback.
 */
package com.tapsdk.payment;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.tapsdk.payment.entities.BillingFlowParams;
import com.tapsdk.payment.entities.CreateOrderResult;
import com.tapsdk.payment.entities.SkuDetails;
import com.tapsdk.payment.model.OrderModel;
import com.tapsdk.payment.model.SkuModel;
import com.tapsdk.payment.ui.TapPaymentDialogFragment;
import com.tapsdk.payment.utils.FastClickHelper;
import com.tapsdk.payment.utils.TapPaymentLogger;
import com.tds.common.account.LCAccount;
import com.tds.common.account.TdsAccount;
import com.tds.common.entities.TDSUserProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.net.exception.ServerException;
import com.tds.common.net.intercerptor.AddXUAInterceptor;
import com.tds.common.net.intercerptor.AuthInterceptor;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.oauth.RegionType;
import com.tds.common.oauth.utils.RegionUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.DeviceUtils;
import com.tds.common.utils.GUIDHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 这是TapPayService的核心代码实现, 在内部初始化了调用WebService所需的网络组件
 */
public class TapPaymentImpl implements ITapPayment {
    public static final String TAG = "TapPaymentImpl";
    private Application application;
    private TapConfig tapConfig;
    private TDSUserProvider tdsUserProvider;

    /**
     * Languages the cashier accepts. switchLanguage ignores ids outside this set, and each of the
     * 14 values getPreferredLangId can return is in it.
     */
    private Set<String> paymentSupportedLanguageSet = new HashSet<>(
        Arrays.asList("zh_CN", "zh_TW", "en_US", "th_TH", "id_ID", "es_ES", "pt_PT", "fr", "ru", "de", "tr", "ms_MY",
            "ja_JP", "ko_KR"));
    /**
     * Starts empty, which is not in the supported set, so the device language decides until init
     * or switchLanguage supplies a listed id.
     */
    private String languageId = "";

    private final SkuModel skuModel = new SkuModel();
    private final OrderModel orderModel = new OrderModel();

    /**
     * Shared by gotoPayIO and gotoPayCN; whenever isFastClick returns true, that pay attempt is
     * dropped.
     */
    private FastClickHelper fastClickHelper = new FastClickHelper();

    /**
     * Set only at the end of init, after initSkynet returns. If client setup throws, the instance
     * stays not ready and later calls throw IllegalStateException.
     */
    private boolean initialized = false;

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void init(Application application, TapConfig tapConfig, TDSUserProvider tdsUserProvider) {
        this.application = application;
        this.tapConfig = tapConfig;
        this.tdsUserProvider = tdsUserProvider;

        // The configured language is stored unchecked; getPreferredLangId validates it on each
        // read, so an unsupported value such as "en_GB" falls back to the device language.
        if (tapConfig.tapPaymentConfig != null) {
            this.languageId = tapConfig.tapPaymentConfig.getLanguage();
        }

        initSkynet();
        initialized = true;
    }

    /**
     * Reads a boolean from the app's manifest meta-data under the given key. Any exception,
     * including a missing meta-data bundle, counts as not loaded.
     */
    private boolean isTapDBComponentLoaded(Application application) {
        String componentIscImplClass = "com.tapsdk.tapdb.loader";
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getBoolean(componentIscImplClass);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the XUA parameters used by the HTTP client and by the CN billing parameters. When
     * TapDB is flagged in the manifest, it first registers the TapDB ISC service by reflection so
     * the observer below can query it.
     */
    private XUAParams makeCommonHeaders(final Application application) {
        GUIDHelper.INSTANCE.init(application);
        final boolean isTapDBLoaded = isTapDBComponentLoaded(application);
        if (isTapDBLoaded) {
            try {
                // hasService keeps the service from being registered twice, since this method runs
                // again on every CN purchase; a missing class is ignored.
                if (!IscServiceManager.hasService("com.tds.tapdb.IscTapDBService")) {
                    IscServiceManager.register(Class.forName("com.tds.tapdb.IscTapDBService"));
                }
            } catch (ClassNotFoundException ignore) {
            }
        }
        XUAParams xuaParams = XUAParams.getCommonXUAParams("TapPayment", BuildConfig.SDK_VERSION_CODE, BuildConfig.SDK_VERSION_NAME);
        // The TapDB device id is fetched each time the observer is asked, not once here. It is ""
        // when TapDB is not flagged or the ISC call throws.
        xuaParams.setTapDBDataObserver(new XUAParams.TapDBDataObserver() {
            @Override
            public String getTapDBDeviceId() {
                String tapdbDeviceId = "";
                if (isTapDBLoaded) {
                    try {
                        tapdbDeviceId = (String) IscServiceManager.service("TapDB").method("queryTapDBDeviceId").call(application);
                    } catch (IscException ignore) {
                    }
                }
                return tapdbDeviceId;
            }
        });

        return xuaParams;
    }

    /**
     * Builds the client for payment requests and registers it with Skynet under "TapPayment".
     * Interceptors are added in this order: URL rebuild, auth, then XUA headers.
     */
    private void initSkynet() {
        TdsHttp.Client.Builder tdsClientBuilder = TdsHttp.newClientBuilder();
        tdsClientBuilder.trustAllCerts(false);
        // Rebuilds each request with the same method, headers and body, with its URL passed
        // through HttpUtil.buildUrl using an empty parameter map.
        tdsClientBuilder.addInterceptor(new TdsHttp.Interceptor() {
            @Override
            public TdsHttp.Response intercept(Chain chain) throws IOException {
                TdsHttp.Request request = chain.request();
                String targetUrl = HttpUtil.buildUrl(request.url(), new HashMap());
                TdsHttp.Request.Builder builder = new TdsHttp.Request.Builder();
                builder.url(targetUrl);
                builder.addHeaders(request.headers);
                builder.method(request.method(), request.body);
                return chain.proceed(builder.build());
            }
        });
        // Supplies, per request, an LCAccount made from the client id, client token and current
        // session token. It returns null when there is no provider, the token is null or empty, or
        // the provider throws.
        tdsClientBuilder.addInterceptor(new AuthInterceptor(new AuthInterceptor.TDSAccountProvider(){
            @Override
            public TdsAccount<?> getTdsAccount() {
                try {
                    if (tdsUserProvider != null) {
                        String sessionToken = tdsUserProvider.getSessionToken();
                        if (sessionToken != null && !sessionToken.isEmpty()) {
                            return new LCAccount(tapConfig.clientId, tapConfig.clientToken, sessionToken);
                        } else {
                            return null;
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                return null;
            }
        }));

        tdsClientBuilder.addInterceptor(new AddXUAInterceptor(makeCommonHeaders(application)));

        TdsHttp.Client client = tdsClientBuilder.build();
        // The config's region picks the CN or international server base. Any "{client_id}"
        // placeholder is filled with the client id, and HostReplaceUtil may then swap the host.
        String targetBaseUrl = (RegionUtil.getRegionType(tapConfig.regionType) == RegionType.CN) ? BuildConfig.BASE_SERVER_URL_CN : BuildConfig.BASE_SERVER_URL_IO;
        String baseUrl = targetBaseUrl.replace("{client_id}", tapConfig.clientId);
        baseUrl = HostReplaceUtil.getInstance().getReplacedHost(baseUrl);
        TdsApiClient tdsApiClient = new TdsApiClient.Builder().baseUrl(baseUrl).tdsClient(client).build();
        Skynet.getInstance().registerTdsClient("TapPayment", tdsApiClient);
    }

    /**
     * 查询单个商品
     *
     * @param skuId 商品ID
     */
    @Override
    public Observable<SkuDetails> queryProduct(String skuId) {
        // This throws synchronously, before any observable exists, so a caller going through
        // TapPayment gets the exception directly, while an empty id reaches it as onError.
        if (!isReady()) {
            throw new IllegalStateException("TapPayment is not ready");
        }

        if (skuId == null || skuId.isEmpty()) {
            return Observable.error(new RuntimeException("skuId can't empty"));
        }

        return skuModel.querySkuDetailAsync(skuId, tapConfig.clientId, getPreferredLangId(),
            tapConfig.tapPaymentConfig.getRegionId());
    }

    /**
     * 查询商品列表
     *
     * @param skuIds 商品ID list
     */
    @Override
    public Observable<List<SkuDetails>> queryProducts(List<String> skuIds) {
        if (!isReady()) {
            throw new IllegalStateException("TapPayment is not ready");
        }
        // Null or empty lists, and lists over 1000 ids, fail through the observable without a
        // request; 1000 ids pass, 1001 get the limit error.
        if (skuIds == null || skuIds.isEmpty()) {
            return Observable.error(new RuntimeException("skuId list can't empty"));
        }
        if (skuIds.size() > 1000) {
            return Observable.error(new RuntimeException("Exceeded maximum request number(1000)"));
        }

        return skuModel.querySkuDetailsAsync(skuIds, tapConfig.clientId, getPreferredLangId(),
            tapConfig.tapPaymentConfig.getRegionId());
    }

    /**
     * 购买商品
     *
     * @param activity   Activity context from which the billing flow will be started
     * @param skuDetails A SkuDetails object retrieved from queryProducts.
     * @param roleId             用户角色ID
     * @param serverId           服务器或区域ID
     * @param extra              透传字段
     */
    @Override
    public void launchBillingFlow(final Activity activity, final SkuDetails skuDetails,
                                  final String roleId, final String serverId, final String extra,
                                  final PurchaseCallback purchaseCallback) {

        if (!isReady()) {
            throw new IllegalStateException("TapPayment is not ready");
        }

        // Checked before any work because dialog results and international order errors are
        // delivered only through this callback.
        if (purchaseCallback == null) {
            throw new IllegalStateException("No registered listener");
        }

        // In CN the cashier URL is built on the device from local parameters; in other regions the
        // server creates the order and returns a ready pay URL.
        if (RegionUtil.getRegionType(tapConfig.regionType).equals(RegionType.CN)) {
            Observable.create(new Observable.OnSubscribe<BillingFlowParams>() {
                @Override
                public void call(Subscriber<? super BillingFlowParams> subscriber) {
                    // Built inside OnSubscribe so that makeCommonHeaders, with its package-manager
                    // lookup and possible service registration, runs on the IO scheduler. The
                    // result then arrives on the main thread, where gotoPayCN shows the dialog.
                    BillingFlowParams billingFlowParams = new BillingFlowParams.Builder()
                        .withClientId(tapConfig.clientId)
                        .withSkuId(skuDetails.goodsOpenId)
                        .withSkuName(skuDetails.goodsConfig.goodsName)
                        .withSkuDesc(skuDetails.goodsConfig.goodsDescription)
                        .withPriceAmount(skuDetails.goodsPrice.goodsPriceAmount)
                        .withPriceCurrency(skuDetails.goodsPrice.goodsPriceCurrency)
                        .withRoleId(roleId)
                        .withServerId(serverId)
                        .withExtra(extra)
                        .withRegionId(tapConfig.tapPaymentConfig.getRegionId())
                        .withLanguageId(getPreferredLangId())
                        .withXuaParam(makeCommonHeaders(application).getXUAValue())
                        .build();
                    subscriber.onNext(billingFlowParams);
                    subscriber.onCompleted();
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BillingFlowParams>() {
                    @Override
                    public void call(BillingFlowParams billingFlowParams) {
                        gotoPayCN(activity, billingFlowParams, purchaseCallback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        } else {
            // Same fields as the CN branch except the XUA value. The order request runs on the IO
            // scheduler through OrderModel.createOrder.
            BillingFlowParams billingFlowParams = new BillingFlowParams.Builder()
                .withClientId(tapConfig.clientId)
                .withSkuId(skuDetails.goodsOpenId)
                .withSkuName(skuDetails.goodsConfig.goodsName)
                .withSkuDesc(skuDetails.goodsConfig.goodsDescription)
                .withPriceAmount(skuDetails.goodsPrice.goodsPriceAmount)
                .withPriceCurrency(skuDetails.goodsPrice.goodsPriceCurrency)
                .withRoleId(roleId)
                .withServerId(serverId)
                .withExtra(extra)
                .withRegionId(tapConfig.tapPaymentConfig.getRegionId())
                .withLanguageId(getPreferredLangId())
                .build();
            orderModel.createOrder(tapConfig, billingFlowParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CreateOrderResult>() {
                    @Override
                    public void call(CreateOrderResult createOrderResult) {
                        // Runs on the main thread because gotoPayIO shows a fragment; only the
                        // server's payUrl is passed on.
                        gotoPayIO(activity, createOrderResult.payUrl, purchaseCallback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures report code 1. For a ServerException the message is the second
                        // element from HttpUtil.parseServerException; otherwise it is the
                        // throwable's message, or "" if it has none.
                        if (throwable instanceof ServerException) {
                            ServerException se = (ServerException) throwable;
                            purchaseCallback.onPurchaseUpdated(1, (String) HttpUtil.parseServerException(se).second);
                        } else {
                            purchaseCallback.onPurchaseUpdated(1,
                                throwable.getMessage() != null ? throwable.getMessage() : "");
                        }
                    }
                });
        }
    }

    @Override
    public void switchLanguage(String languageId) {
        // Unsupported ids are ignored and the previous choice stays; for example, "en_GB" leaves
        // languageId unchanged.
        if (paymentSupportedLanguageSet.contains(languageId)) {
            this.languageId = languageId;
        }
    }

    /**
     * Returns the chosen language when it is supported; otherwise it maps the device language by
     * prefix. An empty or unmatched value gives "en_US".
     */
    private String getPreferredLangId() {
        if (paymentSupportedLanguageSet.contains(languageId)) {
            return languageId;
        }

        String curPreferredLangId = DeviceUtils.getCurLanguageDisplayName();

        if (!TextUtils.isEmpty(curPreferredLangId)) {
            // Chinese splits on region and script. A value containing "cn" but not "hant",
            // ignoring case, gives "zh_CN", so "zh_CN" maps to "zh_CN" while "zh_Hant_CN" or
            // "zh_HK" gives "zh_TW".
            if (curPreferredLangId.startsWith("zh")) {
                if (curPreferredLangId.toLowerCase(Locale.US).contains("cn") &&
                    !curPreferredLangId.toLowerCase(Locale.US).contains("hant")) {
                    return "zh_CN";
                } else {
                    return "zh_TW";
                }
            } else if (curPreferredLangId.startsWith("th")) {
                return "th_TH";
            } else if (curPreferredLangId.startsWith("id") || curPreferredLangId.startsWith("in")) {
                // Both "id" and "in" land here because Java's Locale reports Indonesian with the
                // legacy code "in".
                return "id_ID";
            } else if (curPreferredLangId.startsWith("es")) {
                return "es_ES";
            } else if (curPreferredLangId.startsWith("pt")) {
                return "pt_PT";
            } else if (curPreferredLangId.startsWith("fr")) {
                return "fr";
            } else if (curPreferredLangId.startsWith("ru")) {
                return "ru";
            } else if (curPreferredLangId.startsWith("de")) {
                return "de";
            } else if (curPreferredLangId.startsWith("tr")) {
                return "tr";
            } else if (curPreferredLangId.startsWith("ms")) {
                return "ms_MY";
            } else if (curPreferredLangId.startsWith("ja")) {
                return "ja_JP";
            } else if (curPreferredLangId.startsWith("ko")) {
                return "ko_KR";
            } else {
                return "en_US";
            }
        } else {
            return "en_US";
        }
    }

    /**
     * Picks a web base by region, applies any host replacement, then appends "/payment/cashier" to
     * form the page that createPayUrl builds on.
     */
    private String getWebUrl() {
        String webUrl = (RegionUtil.getRegionType(tapConfig.regionType) == RegionType.CN) ? BuildConfig.BASE_WEB_URL_CN : BuildConfig.BASE_SERVER_URL_IO;
        webUrl = HostReplaceUtil.getInstance().getReplacedHost(webUrl);
        webUrl = webUrl + "/payment/cashier";
        return webUrl;
    }

    private String toSafeBase64(String longUrl) {
        try {
            URL originUrl = new URL(longUrl);
            String file = originUrl.getPath();
            if (originUrl.getQuery() != null) {
                file += "?purchase_ref=" +
                    new String(Base64.encode(originUrl.getQuery().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                        StandardCharsets.UTF_8);
            }
            if (originUrl.getRef() != null) {
                file += "#" + originUrl.getRef();
            }
            // getPort returns -1 when the URL has no port, and this constructor then leaves the
            // port out of the result.
            URL destUrl = new URL(originUrl.getProtocol(), originUrl.getHost(), originUrl.getPort(), file);
            return destUrl.toString();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    /**
     * Opens the server-issued pay URL in the dialog and maps its outcomes to codes: completion
     * gives 0 with "", failure gives 1 with the page's message, and cancel gives 0 with "user
     * cancel".
     */
    private void gotoPayIO(final Activity activity, final String createOrderResultUrl, final PurchaseCallback purchaseCallback) {
        // A throttled call returns here, so the caller gets no PurchaseCallback for that attempt.
        if(fastClickHelper.isFastClick()){
            return;
        }

        TapPaymentDialogFragment tapDialogFragment = TapPaymentDialogFragment.newInstance(createOrderResultUrl,
            tapConfig.tapPaymentConfig.getWxAuthorizedDomainName(),
            true);
        tapDialogFragment.setWebPayCallback(new TapPaymentDialogFragment.WebPayCallback() {
            @Override
            public void payComplete(String url) {
                TapPaymentLogger.d("receive Web success result:" + url );
                purchaseCallback.onPurchaseUpdated(0, "");
            }

            @Override
            public void payFail(String errorMessage, String url) {
                TapPaymentLogger.d("receive Web fail result:" + url);
                purchaseCallback.onPurchaseUpdated(1, errorMessage);
            }

            @Override
            public void userCancel(String url) {
                TapPaymentLogger.d("receive Web user-cancel result:" + url);
                purchaseCallback.onPurchaseUpdated(0, "user cancel");
            }
        });
        tapDialogFragment.show(activity.getFragmentManager(), "TapPaymentDialogFragment");
    }

    /**
     * Shows the cashier page for CN, with outcome codes of 0 with "" on completion, 1 with the
     * page's message on failure, and 2 with "" on cancel.
     */
    private void gotoPayCN(final Activity activity, final BillingFlowParams billingFlowParams, final PurchaseCallback purchaseCallback) {
        if(fastClickHelper.isFastClick()){
            return;
        }

        // The URL combines the cashier base, client credentials, billing parameters and the
        // session token read now, at purchase time; toSafeBase64 then folds its query into
        // purchase_ref.
        String payUrl = orderModel.createPayUrl(getWebUrl(), tapConfig.clientId, tapConfig.clientToken, billingFlowParams, tdsUserProvider.getSessionToken());
        TapPaymentDialogFragment tapDialogFragment = TapPaymentDialogFragment.newInstance(toSafeBase64(payUrl),
            tapConfig.tapPaymentConfig.getWxAuthorizedDomainName());
        tapDialogFragment.setWebPayCallback(new TapPaymentDialogFragment.WebPayCallback() {
            @Override
            public void payComplete(String url) {
                TapPaymentLogger.d("receive Web complete result:" + url);
                purchaseCallback.onPurchaseUpdated(0, "");
            }

            @Override
            public void payFail(String errorMessage, String url) {
                TapPaymentLogger.d("receive Web fail result:" + url);
                purchaseCallback.onPurchaseUpdated(1, errorMessage);
            }

            @Override
            public void userCancel(String url) {
                TapPaymentLogger.d("receive Web user-cancel result:" + url);
                purchaseCallback.onPurchaseUpdated(2, "");
            }
        });
        tapDialogFragment.show(activity.getFragmentManager(), "TapPaymentDialogFragment");
    }

}
