/*
 * Runs a sensitive-word check and three agreement-status lookups through YdPayHttpUsage, and
 * reports each outcome to an OnResultListener as an integer code and a message. One lazily created
 * instance is shared through getInstance, and the methods keep no state between calls. Each method
 * checks its input first and reports -1 at once, without a request, when the input is rejected.
 * Responses come back to HttpResponseHandler subclasses built with the main Looper, which parse a
 * JSON body expecting statusCode 200 and a content object. The three lookups parse the same way
 * and differ only in the type number sent and matched, and in the message passed.
 */
package com.bravitor.account;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bravitor.account.net.HttpResponseHandler;
import com.bravitor.account.net.YdPayHttpUsage;

import org.json.JSONArray;
import org.json.JSONObject;

public class YDTool {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static YDTool instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static YDTool getInstance() {
        if (instance == null) {
            instance = new YDTool();
        }
        return instance;
    }


    /**
     * Reports -1 without a request when words is null or empty, or longer than 300 characters.
     * Otherwise the listener gets the server's count, or 0 on any server, parse or transport
     * failure.
     */
    public void isSensitiveWords(String appId, String oauthkey, String words, final OnResultListener mOnResultListener) {
        if (TextUtils.isEmpty(words)) {
            mOnResultListener.onResult(-1, "words is empty");
        } else if (words.length() <= 300) {
            YdPayHttpUsage.isSensitiveWords(appId, oauthkey, words, new HttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    // Logs the whole response body at error level under the tag "hz".
                    Log.e("hz", "Sensitive: " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The int is turned into a string before comparing, so a numeric 200
                        // matches; a value that is not an integer throws and is handled in the
                        // catch.
                        String statusCode = jsonObject.getInt("statusCode") + "";
                        if (statusCode.equals("200")) {
                            // content.result is passed through unchanged as the listener's code.
                            int count = jsonObject.getJSONObject("content").getInt("result");
                            mOnResultListener.onResult(count, "check success");
                        } else {
                            mOnResultListener.onResult(0, "check fail:" + statusCode);
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing key ends here and reports 0 with "check
                        // fail".
                        e.printStackTrace();
                        mOnResultListener.onResult(0, "check fail");
                    }
                }

                @Override
                public void onFailure(int statusCode) {
                    // A transport failure also reports 0, with the handler's status code appended
                    // to the message.
                    mOnResultListener.onResult(0, "check fail:" + statusCode);
                }
            });
        } else {
            mOnResultListener.onResult(-1, "words is too long");
        }

    }

    //获取隐私协议弹框信息type = 1
    public void getPrivacyInfo(String appId, String oauthkey, String sdkChannelId, final OnResultListener mOnResultListener) {
        if (TextUtils.isEmpty(appId)) {
            mOnResultListener.onResult(-1, "appId is empty");
        } else {
            // The 1 sent here is the same number the loop below looks for in agreeInfos.
            YdPayHttpUsage.getYinsiUrl(appId, oauthkey, sdkChannelId, 1, new HttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("hz", "PrivacyInfo: " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("statusCode") == 200) {
                            // A missing content or agreeInfos key throws, and the catch reports it
                            // as "status error".
                            JSONArray agreeInfos = jsonObject.getJSONObject("content").getJSONArray("agreeInfos");
                            if (agreeInfos.length() > 0) {
                                for (int i = 0; i < agreeInfos.length(); i++) {
                                    // The listener fires for the first entry of type 1, or with
                                    // -1 when the array has no such entry.
                                    if (agreeInfos.getJSONObject(i).getInt("type") == 1) {
                                        // Any status other than 1, such as 0 or 2, is reported as
                                        // closed.
                                        if (agreeInfos.getJSONObject(i).getInt("status") == 1) {
                                            mOnResultListener.onResult(1, "status open");
                                        } else {
                                            mOnResultListener.onResult(0, "status close");
                                        }
                                        // Returning here stops the scan, so the listener fires at
                                        // most once per response.
                                        return;
                                    }
                                }
                                mOnResultListener.onResult(-1, "agreeInfos null");
                            } else {
                                // An empty array gives the same -1 result as an array with no type
                                // 1 entry.
                                mOnResultListener.onResult(-1, "agreeInfos null");
                            }
                        } else {
                            mOnResultListener.onResult(-1, "status error");
                        }
                    } catch (Exception e) {
                        Log.e("hz", "PrivacyInfo failure, caused by " + (e != null ? e.getMessage() : ""));
                        // A parse failure reports -1 without a status suffix, unlike the transport
                        // failure below.
                        mOnResultListener.onResult(-1, "status error");
                    }

                }

                @Override
                public void onFailure(int statusCode) {
                    Log.e("hz", "PrivacyInfo errorCode:" + statusCode);
                    // The transport status code is appended, for example "status error:500".
                    mOnResultListener.onResult(-1, "status error:" + statusCode);
                }
            });
        }
    }

    //检查隐私弹框开启type=2
    public void getPrivacyCheckInfo(String appId, String oauthkey, String sdkChannelId, final OnResultListener mOnResultListener) {
        // Follows the same contract as getPrivacyInfo, but sends and matches type 2.
        if (TextUtils.isEmpty(appId)) {
            mOnResultListener.onResult(-1, "appId is empty");
        } else {
            // The 2 sent here is the number matched at the type check inside the loop.
            YdPayHttpUsage.getYinsiUrl(appId, oauthkey, sdkChannelId, 2, new HttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("hz", "getPrivacyCheckInfo: " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("statusCode") == 200) {
                            JSONArray agreeInfos = jsonObject.getJSONObject("content").getJSONArray("agreeInfos");
                            if (agreeInfos.length() > 0) {
                                for (int i = 0; i < agreeInfos.length(); i++) {
                                    // Only the first type 2 entry counts; any later entries of
                                    // that type are ignored.
                                    if (agreeInfos.getJSONObject(i).getInt("type") == 2) {
                                        if (agreeInfos.getJSONObject(i).getInt("status") == 1) {
                                            mOnResultListener.onResult(1, "status open");
                                        } else {
                                            mOnResultListener.onResult(0, "status close");
                                        }
                                        return;
                                    }
                                }
                                mOnResultListener.onResult(-1, "agreeInfos null");
                            } else {
                                mOnResultListener.onResult(-1, "agreeInfos null");
                            }
                        } else {
                            mOnResultListener.onResult(-1, "status error");
                        }


                    } catch (Exception e) {
                        Log.e("hz", "PrivacyCheckInfo failure, caused by " + (e != null ? e.getMessage() : ""));
                        mOnResultListener.onResult(-1, "status error");
                    }

                }

                @Override
                public void onFailure(int statusCode) {
                    Log.e("hz", "PrivacyCheckInfo errorCode:" + statusCode);
                    mOnResultListener.onResult(-1, "status error:" + statusCode);
                }
            });
        }
    }

    //重要通告type=12
    public void getNoticeInfo(String appId, String oauthkey, String sdkChannelId, final OnResultListener mOnResultListener) {
        // Follows the same flow for type 12, but passes the entry's url as the message instead of
        // a fixed status text.
        if (TextUtils.isEmpty(appId)) {
            mOnResultListener.onResult(-1, "appId is empty");
        } else {
            YdPayHttpUsage.getYinsiUrl(appId, oauthkey, sdkChannelId, 12, new HttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("hz", "NoticeInfo: " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("statusCode") == 200) {
                            JSONArray agreeInfos = jsonObject.getJSONObject("content").getJSONArray("agreeInfos");
                            if (agreeInfos.length() > 0) {
                                for (int i = 0; i < agreeInfos.length(); i++) {
                                    if (agreeInfos.getJSONObject(i).getInt("type") == 12) {
                                        if (agreeInfos.getJSONObject(i).getInt("status") == 1) {
                                            // If the url key is absent, getString throws and the
                                            // catch reports -1 "status error", even though a
                                            // matching entry was found.
                                            mOnResultListener.onResult(1, agreeInfos.getJSONObject(i).getString("url"));
                                        } else {
                                            mOnResultListener.onResult(0, agreeInfos.getJSONObject(i).getString("url"));
                                        }
                                        return;
                                    }
                                }
                                // Reached when the array holds entries but none has type 12.
                                mOnResultListener.onResult(-1, "agreeInfos null");
                            } else {
                                mOnResultListener.onResult(-1, "agreeInfos null");
                            }
                        } else {
                            mOnResultListener.onResult(-1, "status error");
                        }


                    } catch (Exception e) {
                        Log.e("hz", "NoticeInfo failure, caused by " + (e != null ? e.getMessage() : ""));
                        mOnResultListener.onResult(-1, "status error");
                    }

                }

                @Override
                public void onFailure(int statusCode) {
                    Log.e("hz", "NoticeInfo errorCode:" + statusCode);
                    // A transport failure reports -1 and appends the handler's status code.
                    mOnResultListener.onResult(-1, "status error:" + statusCode);
                }
            });
        }
    }

}
