package com.tapsdk.payment;

import com.tapsdk.payment.exceptions.TapPaymentException;

import java.util.List;

/**
 * List variant of Callback. Both methods are delivered on the main thread.
 */
public interface ListCallback<T> {
    /**
     * 避免异步调用，在主线程回调
     * @param result 成功的结果
     */
    void onSuccess(List<T> result);

    /**
     * 避免异步调用，在主线程回调
     * @param e 错误信息
     */
    void onError(TapPaymentException e);
}
