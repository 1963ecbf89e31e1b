package com.bravitor.account.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Hears one request to the account server; each callback runs on the Looper it is built with.
 */
public abstract class HttpResponseHandler extends Handler {

    public HttpResponseHandler(Looper looper) {
        super(looper);
    }

    public abstract void onStart();

    /** The whole body of an HTTP 200 answer. */
    public abstract void onSuccess(String result);

    /** The HTTP status of any other answer, or -1 when the request failed on the way. */
    public abstract void onFailure(int statusCode);
}
