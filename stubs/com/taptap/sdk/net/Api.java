package com.taptap.sdk.net;

/**
 * Stand-in for TapTap sign-in's request callback (a sign-in service, not rebuilt here).
 */
public class Api {

    public interface ApiCallback<T> {
        void onSuccess(T result);

        void onError(Throwable throwable);
    }
}
