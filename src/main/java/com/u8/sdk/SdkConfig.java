/*
 * Holds the SDK's settings as mutable static strings and mode numbers. initConfig reads each value
 * from the ydConfig store through MutilChannelPackageUtils. It builds each action endpoint by
 * prefixing either the login or the payment base URL, so it reads those two base URLs first. Until
 * initConfig runs, every URL, action, APPID and APPKEY field stays an empty string.
 */
package com.u8.sdk;

import android.content.Context;

import com.u8.control.MutilChannelPackageUtils;

/**
 * 获取配置
 */
public class SdkConfig {
    public static String CHANNEL = "TAPTAP";//渠道名称
    public static int SDK_CHANNEL = 0;//sdk使用渠道
    public static int SDK_BRAVITOR = 1;//sdk使用有点
    public static int SDK_CHANNEL_BRAVITOR = 2;//sdk使用渠道+有点
    public static String URL_PAY = "";//支付url
    public static String URL_LOGIN = "";//登录url
    public static String ACTIONG_DEVICE_ACTIVE = "";
    public static String ACTIONG_GETORDER = "";
    public static String ACTIONG_CREATE_ROLE = "";
    public static String ACTIONG_REPORTLOGIN = "";
    public static String ACTIONG_SDK_SWITCH = "";
    public static String APPID = "";
    public static String APPKEY = "";
    public static String FILE_NAME = "ydConfig";//fileName


    /**
     * Concatenation adds no separator, so base "a" and action "/r" give "a/r". If a lookup result
     * were null, Java would append the text "null".
     */
    public static void initConfig(Context context) {
        URL_PAY = MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "URL_PAY");
        URL_LOGIN = MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "URL_LOGIN");
        ACTIONG_DEVICE_ACTIVE = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "ACTIONG_DEVICE_ACTIVE");
        ACTIONG_GETORDER = URL_PAY + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "ACTIONG_GETORDER");
        ACTIONG_CREATE_ROLE = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "ACTIONG_CREATE_ROLE");
        ACTIONG_REPORTLOGIN = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "ACTIONG_REPORTLOGIN");
        ACTIONG_SDK_SWITCH = URL_LOGIN + MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "ACTIONG_SDK_SWITCH");
        APPID = MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "APPID");
        APPKEY = MutilChannelPackageUtils.getConfigInfo(context, FILE_NAME, "APPKEY");
    }


}
