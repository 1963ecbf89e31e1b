/*
 * Wraps YdPayHttpUsage.send in a main-looper handler that turns each raw HTTP outcome into one
 * RequestCallback call, splitting the server's JSON by its statusCode.
 */
package com.u8.control;

import android.os.Looper;

import com.bravitor.account.net.HttpResponseHandler;
import com.bravitor.account.net.YdPayHttpUsage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the account server, whose answers are {"statusCode": …, "message": …, "content": {…}}.
 */
public class ControlModel {
    private static ControlModel instance;

    /**
     * Created on the first call and shared afterwards; it holds no request state.
     */
    public static ControlModel getInstance() {
        if (instance == null) {
            instance = new ControlModel();
        }
        return instance;
    }

    /** GET url?params. */
    public void getRequest(String url, String params, RequestCallback callback) {
        YdPayHttpUsage.send(url, params, null, answer(callback));
    }

    /** POST of the form content to url. */
    public void toLogin(String url, String content, RequestCallback callback) {
        YdPayHttpUsage.send(url, null, content, answer(callback));
    }

    private HttpResponseHandler answer(final RequestCallback callback) {
        // The main looper makes every callback run on the main thread, whatever thread started the
        // request.
        return new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    // Only statusCode 200 succeeds; an answer such as {"statusCode":4001,...} goes
                    // to onFail whole, content included, and a missing statusCode throws
                    // JSONException.
                    if (answer.getInt("statusCode") == 200) {
                        callback.onSuccess(answer.optString("content"));
                    } else {
                        callback.onFail(result);
                    }
                } catch (JSONException e) {
                    // Reports 200 because HTTP itself succeeded; only the body could not be read
                    // as the server's JSON.
                    fail(callback, 200, "answer is not the server's JSON");
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // -1 here means no HTTP answer arrived at all.
                fail(callback, statusCode, "request failed");
            }
        };
    }

    private static void fail(RequestCallback callback, int statusCode, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("statusCode", statusCode);
            error.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onFail(error.toString());
    }
}
