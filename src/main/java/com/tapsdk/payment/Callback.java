package com.tapsdk.payment;

import com.tapsdk.payment.exceptions.TapPaymentException;

/**
 * Both methods are called on the main thread when results come through TapPayment.
 */
public interface Callback<T> {
    /**
     * 避免异步调用，在主线程回调
     * @param result 成功的结果
     */
    void onSuccess(T result);

    /**
     * 避免异步调用，在主线程回调
     * @param e 错误信息
     */
    void onError(TapPaymentException e);
}
