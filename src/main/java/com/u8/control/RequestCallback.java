package com.u8.control;

/**
 * Hears one ControlModel request, on the main looper.
 */
public interface RequestCallback {
    /** The text of the answer's content when its statusCode is 200. */
    void onSuccess(String content);

    /** The whole answer otherwise, or a JSON text of the same shape when the request failed. */
    void onFail(String error);
}
