package com.tapsdk.payment;

import android.app.Activity;
import android.app.Application;

import com.tapsdk.payment.entities.SkuDetails;
import com.tapsdk.payment.exceptions.TapPaymentException;
import com.tds.common.entities.TDSUserProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import java.util.List;

import tds.androidx.annotation.UiThread;

/**
 * Static entry point. Every call goes to one shared TapPaymentImpl, so the state set by init and
 * switchLanguage is process-wide.
 */
public class TapPayment {
    private static final ITapPayment tapPaymentImpl = new TapPaymentImpl();

    public static boolean isReady() {
        return tapPaymentImpl.isReady();
    }

    public static void init(Application application, TapConfig tapConfig, TDSUserProvider tdsUserProvider) {
        tapPaymentImpl.init(application, tapConfig, tdsUserProvider);
    }

    /**
     * 预先查询商品信息
     *
     * @param skuId    The Product ID
     * @param callback the {@link Callback} where results will be given.
     */
    public static void queryProduct(String skuId, final Callback<SkuDetails> callback) {
        // If init has not run, the impl throws IllegalStateException synchronously from this call,
        // not through onError. Otherwise the query runs on the io scheduler and its result is
        // delivered on the main thread.
        tapPaymentImpl.queryProduct(skuId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<SkuDetails>() {
                @Override
                public void call(SkuDetails skuDetails) {
                    // A null callback is accepted. The query still runs and its result is dropped.
                    if (callback != null) {
                        callback.onSuccess(skuDetails);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (callback != null) {
                        // Every failure, including the empty-id error, reaches the caller wrapped
                        // in a TapPaymentException.
                        callback.onError(new TapPaymentException(throwable));
                    }
                }
            });
    }

    /**
     * 预先批量查询商品信息
     *
     * @param skuIds   The Product ID List
     * @param callback the {@link ListCallback<SkuDetails>} where results will be given.
     */
    public static void queryProducts(List<String> skuIds, final ListCallback<SkuDetails> callback) {
        // Same threading as queryProduct. A null or empty list, or more than 1000 ids, arrives as
        // onError rather than as a throw.
        tapPaymentImpl.queryProducts(skuIds).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<SkuDetails>>() {
                @Override
                public void call(List<SkuDetails> skuDetails) {
                    if (callback != null) {
                        callback.onSuccess(skuDetails);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (callback != null) {
                        callback.onError(new TapPaymentException(throwable));
                    }
                }
            });
    }

    /**
     * 启动购买流程
     *
     * @param activity           Activity context from which btnPay flow will be started
     * @param skuDetails         Product details object
     * @param roleId             用户角色ID
     * @param serverId           服务器或区域ID
     * @param extra              透传字段
     * @param purchaseCallback   purchase result @{@link PurchaseCallback}
     */
    @UiThread
    public static void launchBillingFlow(Activity activity, SkuDetails skuDetails,
                                         String roleId, String serverId, String extra,
                                         PurchaseCallback purchaseCallback) {
        // Must run on the UI thread. Throws if TapPayment is not initialized or if
        // purchaseCallback is null.
        tapPaymentImpl.launchBillingFlow(activity, skuDetails, roleId, serverId, extra, purchaseCallback);
    }

    /**
     * 切换语言，仅能够切换支持的语言
     *
     * @param languageId 语言Id
     */
    public static void switchLanguage(String languageId) {
        tapPaymentImpl.switchLanguage(languageId);
    }


}
