/*
 * Builds signed queries for two account-server endpoints and sends any request on a new thread per
 * call. Values pass through encode, are sorted and signed by signed, and reach send, which escapes
 * the whole URL, writes a form body when one is given, and posts onStart and then one result to
 * the handler's looper. The handler is the only link between a request and its caller.
 */
package com.bravitor.account.net;

import com.u8.control.PackageUtils;
import com.u8.control.SignUtils;
import com.u8.sdk.SdkConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the account server below SdkConfig.URL_LOGIN, signed with the app's key.
 */
public class YdPayHttpUsage {

    /**
     * Words are URL-encoded before signing, so the sign covers the encoded text; for example "a b"
     * goes in as "a+b".
     */
    public static void isSensitiveWords(String appId, String oauthkey, String words, HttpResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("appID", appId);
        params.put("words", encode(words));
        send(SdkConfig.URL_LOGIN + "words/check", signed(params, oauthkey), null, handler);
    }

    public static void getYinsiUrl(String appId, String oauthkey, String sdkChannelId, int type, HttpResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("appID", appId);
        params.put("channelId", encode(sdkChannelId));
        // type goes in as its decimal text, without encoding.
        params.put("type", type);
        send(SdkConfig.URL_LOGIN + "agree/info", signed(params, oauthkey), null, handler);
    }

    /**
     * Sends url?query, as a POST of form when form is given, off the caller's thread, and reports
     * the answer through handler.
     */
    public static void send(final String url, final String query, final String form, final HttpResponseHandler handler) {
        // onStart is posted before the thread starts, so it is queued ahead of any result the
        // thread posts later.
        handler.post(handler::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        escape(query == null ? url : url + "?" + query)).openConnection();
                // Connect and read each give up after 10 s, which surfaces as an IOException and
                // so as onFailure(-1).
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (form != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // getResponseCode sends the request; any status but 200, other 2xx codes included,
                // goes to onFailure with that status, and the body is left unread.
                final int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    final String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    handler.post(() -> handler.onSuccess(body));
                } else {
                    handler.post(() -> handler.onFailure(status));
                }
            } catch (IOException e) {
                // Reached by an IOException from opening, writing, getting the status or reading
                // the body.
                handler.post(() -> handler.onFailure(-1));
            }
        }).start();
    }

    /**
     * Percent-encodes the characters that may not stand in a URL (such as the quotes and braces of
     * a JSON value), as Android's own HTTP client does; what is already encoded stays.
     */
    private static String escape(String url) {
        StringBuilder escaped = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Masks the signed byte to 0–255; without it a byte such as 0xE6 would format as
            // FFFFFFE6 instead of E6.
            int c = b & 0xff;
            // '%' is kept, which is why already-encoded sequences pass through; a space becomes
            // %20 and '{' becomes %7B.
            if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                escaped.append((char) c);
            } else {
                escaped.append(String.format("%%%02X", c));
            }
        }
        return escaped.toString();
    }

    private static String signed(Map<String, Object> params, String key) {
        String query = PackageUtils.mapToString(params);
        // The sign is the middle 16 hex characters of the MD5 over the sorted query followed by
        // the key; the key itself is not sent.
        return query + "&sign=" + SignUtils.getSign16(query, key);
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so this catch only answers the checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
