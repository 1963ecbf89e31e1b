package com.tapsdk.payment;

/**
 * TapPaymentImpl sends 0 on success and 1 on failure. How a cancel is reported depends on the
 * region path.
 */
public interface PurchaseCallback {
    /**
     * 与TapPayService同理，状态变化，避免异步调用，在主线程回调
     * @param code 结果code
     * @param message 结果message
     */
    void onPurchaseUpdated(int code, String message);
}
