/*
 * Builds the error values the friends code hands back to callers, each with a numeric code, a
 * short debug message and a longer detail message. Static factories map common cases onto fixed
 * codes. throwError and lcError turn a Throwable or LCException into one, and unknownError is the
 * fallback for null or empty input.
 */
package com.tapsdk.friends.exceptions;

import android.text.TextUtils;

import cn.leancloud.LCException;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import tds.androidx.annotation.NonNull;

public class TDSFriendError implements Serializable {

    public final int code;
    public final String debugMessage;
    /**
     * Gson reads and writes this field under error_description, the same key toJSON uses, so both
     * serialized forms agree on the name.
     */
    @SerializedName("error_description")
    public final String detailMessage;

    public TDSFriendError(int code, String debugMessage, String detailMessage) {
        this.code = code;
        this.debugMessage = debugMessage;
        this.detailMessage = detailMessage;
    }

    /**
     * Emits only code and detail message, leaving debugMessage out. A JSONException from put is
     * printed, and the partly filled object is still returned.
     */
    public String toJSON() {

        JSONObject json = new JSONObject();

        try {
            json.put("code", code);
            json.put("error_description", detailMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static TDSFriendError initOrLoginError() {
        return new TDSFriendError(
                9303,
                "not init or login",
                "you should call init and login before invoke other interface"
        );
    }

    /**
     * The overload is picked at compile time: a String argument lands here and anything else in
     * the Object version below. Both share code 9304 with invalidAction.
     */
    public static TDSFriendError invalidParam(String param) {
        return new TDSFriendError(
                9304,
                "invalid params",
                "this method need a valid string but get " + param
        );
    }

    public static TDSFriendError invalidParam(Object param) {
        return new TDSFriendError(
                9304,
                "invalid params",
                "this method need a valid params but get " + param
        );
    }

    /**
     * Checks run in order. Null goes to unknownError, an LCException keeps its own code through
     * lcError, and any other throwable gets 999 with its message in both text fields.
     */
    public static TDSFriendError throwError(Throwable throwable) {
        if (throwable == null) {
            return unknownError();
        }

        if (throwable instanceof LCException) {
            return lcError(((LCException) throwable));
        }

        return new TDSFriendError(999, "throw " + throwable.getMessage(), "throw detail = " + throwable.getMessage());
    }

    /**
     * @return a generic unknown error with code 999
     */
    public static TDSFriendError unknownError() {
        return new TDSFriendError(
                999,
                "unknown Error",
                "unknown error"
        );
    }


    public static TDSFriendError lcError(LCException e) {
        if (e == null) {
            return unknownError();
        }

        return new TDSFriendError(e.getCode(), e.getMessage(), e.getMessage());
    }

    public static TDSFriendError invalidAction(int action, String methodName) {
        return new TDSFriendError(
                9304,
                "invalid action",
                methodName + "method need a valid action but get " + action + ", please see doc"
        );
    }

    public static TDSFriendError createError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return unknownError();
        }
        return new TDSFriendError(
                999,
                msg,
                msg
        );
    }

    /**
     * An empty or null msg discards the given code and yields the generic 999 error. For example,
     * createError(404, "") gives code 999, while createError(404, "gone") gives detail "code = 404
     * ,msg = gone".
     */
    public static TDSFriendError createError(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return unknownError();
        }
        return new TDSFriendError(
                code,
                msg,
                "code = " + code + " ," +
                        "msg = " + msg
        );
    }

    /**
     * Unlike createError, there is no empty check, so a null msg is stored as is under code 503.
     */
    public static TDSFriendError rateError(String msg) {
        return new TDSFriendError(
                503,
                msg,
                msg
        );
    }

    @NonNull
    @Override
    public String toString() {
        return "TDSFriendError{" +
                "code=" + code +
                ", debugMessage='" + debugMessage + '\'' +
                ", detailMessage='" + detailMessage + '\'' +
                '}';
    }
}
