/*
 * Result callback: an int code, such as 200 or -2, plus a message.
 */
package com.bravitor.account;

public interface OnResultListener {
    /** 成功 */
    int CODE_SUCCESS = 200;
    /** 失败 */
    int CODE_FAIL = -2;

    void onResult(int code, String msg);
}
