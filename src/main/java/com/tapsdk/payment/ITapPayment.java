/*
 * Declares the operations the TapPayment entry point forwards to its implementation. These are a
 * readiness check, setup, product lookups returned as observables, starting a purchase that
 * reports through PurchaseCallback, and picking the UI language.
 */
package com.tapsdk.payment;

import android.app.Activity;
import android.app.Application;

import com.tapsdk.payment.entities.SkuDetails;
import com.tds.common.entities.TDSUserProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.reactor.Observable;

import java.util.List;

public interface ITapPayment {
    boolean isReady();

    void init(Application application, TapConfig tapConfig, TDSUserProvider tdsUserProvider);

    Observable<SkuDetails> queryProduct(String productId);

    Observable<List<SkuDetails>> queryProducts(List<String> productIdList);

    void launchBillingFlow(Activity activity, SkuDetails skuDetails, String roleId, String serverId, String extra,
                           PurchaseCallback purchaseCallback);

    void switchLanguage(String languageId);

}
