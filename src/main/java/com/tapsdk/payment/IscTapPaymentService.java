/*
 * Registers payment setup with the ISC service registry as service "TapPayment", method "init", so
 * a caller can reach it through that registry; each call goes straight to TapPayment.init.
 */
package com.tapsdk.payment;

import android.app.Application;

import com.tds.common.annotation.Keep;
import com.tds.common.entities.TDSUserProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.isc.IscMethod;
import com.tds.common.isc.IscService;

@IscService("TapPayment")
@Keep
public class IscTapPaymentService {

    @IscMethod("init")
    public static void init(Application application, TapConfig tapConfig, TDSUserProvider tdsUserProvider) {
        TapPayment.init(application, tapConfig, tdsUserProvider);
    }

}
