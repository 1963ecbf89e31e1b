/*
 * Only one YDAccount exists; it is created on the first getInstance call, and callers reach the
 * SDK through it. Call init before anything else. exit does nothing while the stored activity is
 * still null, and logout notifies the callback that init stored. The lifecycle, permission and
 * activity-result methods pass their arguments straight through to the SDK. pay, goRealName,
 * bindGameUserId and the statistics init methods do no SDK work.
 */
package com.bravitor.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.u8.sdk.SdkConfig;

/**
 * Forwards the game's calls to the BraviTorSDK singleton; init fills the static fields.
 */
public class YDAccount {
    /**
     * Null until getInstance first runs, then reused for every later call.
     */
    private static YDAccount instance = null;

    /**
     * Written by init; exit reads it to decide whether to reach the SDK's exit.
     */
    public static Activity ydActivity;
    public static String ydAppId;//应用id
    public static String ydOpenKey;//应用凭证
    /**
     * Stored by init and handed to initSDK; logout calls onSwitchAccount on it, so calling logout
     * before init would throw a NullPointerException here.
     */
    public static YDCallBack mYDCallBack;

    /**
     * Copied from SdkConfig.SDK_CHANNEL (0) when the single instance is built, so later
     * reassignment of that static field does not reach this value.
     */
    private int isSwitch = SdkConfig.SDK_CHANNEL;//是否使用有点的账户判断，为空使用渠道账户，有值使用有点账户
    public String curYdUserId;//当前有点账户的uid


    private YDAccount() {
    }

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards.
     */
    public static YDAccount getInstance() {
        if (instance == null) {
            instance = new YDAccount();
        }
        return instance;
    }

    public void onStart() {
        BraviTorSDK.getInstance().onStart();
    }

    public void onStop() {
        BraviTorSDK.getInstance().onStop();
    }

    public void onDestroy() {
        BraviTorSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        BraviTorSDK.getInstance().onNewIntent(intent);
    }

    public void onRestart() {
        BraviTorSDK.getInstance().onRestart();
    }

    /**
     * Does nothing until init has stored an activity; after that it delegates to exitChannelSdk.
     */
    public void exit() {
        if (ydActivity != null) {
            exitChannelSdk();
        }
    }

    /**
     * 获取渠道信息
     *
     * @return
     */
    public String getChannelInfo() {
        return SdkConfig.CHANNEL;
    }


    /**
     * 上报角色信息
     *
     * @param userInfor
     */
    public void submitExtraData(String userInfor) {
        Log.e("hz", "userInfo:"+userInfor);
        // The same string goes to the SDK twice: first as a create-role event, then as submitted
        // role information.
        BraviTorSDK.getInstance().onEventCreateRole(userInfor);

        //submitUserInfor提交SDK指定的角色信息
        BraviTorSDK.getInstance().submitUserInfor(userInfor);
    }



    /**
     * The log lines print the arrays' identity strings, not their contents; all three arguments
     * are then forwarded unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("hz","grantResults = "+grantResults);
        Log.e("hz","requestCode = "+requestCode);
        Log.e("hz","permissions = "+permissions);
        //有点SDK申请权限回调
        BraviTorSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 初始化
     *
     * @param activity   上下文
     * @param appId      应用id
     * @param openKey    应用凭证
     * @param ydCallBack 接入方事项该接口回调
     */
    public void init(Activity activity, String appId, String openKey, YDCallBack ydCallBack) {
        // All four static fields are written before initSDK runs, so any code reading YDAccount's
        // statics during initialization sees the new values.
        mYDCallBack = ydCallBack;
        ydActivity = activity;
        ydAppId = appId;
        ydOpenKey = openKey;
        BraviTorSDK.getInstance().initSDK(ydActivity,mYDCallBack);
    }

    /**
     * 激活DataeEye统计
     *
     * @param activity
     * @param dataEyeAppId
     */
    public void initDataEye(Activity activity, String dataEyeAppId) {
        String channel = SdkConfig.CHANNEL;
        Log.e("hz","dataEyeId = "+dataEyeAppId);
    }


    /**
     * 激活热云统计
     *
     * @param context
     * @param reYunAppId
     */
    public void initReYun(Activity context, String reYunAppId) {
        Log.e("hz", "reYunAppKey: " + reYunAppId);
    }

    /**
     * 激活TouTiao统计
     *
     * @param activity
     * @param toutiaoAppId
     */
    public void initTouTiaoData(Activity activity, int toutiaoAppId) {
        String channel = SdkConfig.CHANNEL;
        Log.e("hz", "touTiaoId = " + toutiaoAppId);
    }


    /**
     * @param activity
     */
    public void login(Activity activity) {
        Log.e("hz", "login:");
        // 调用登录接口, 获取登录信息
        BraviTorSDK.getInstance().login();

    }

    /**
     * 获取实名认证信息
     *
     * @param activity
     */
    public void goRealName(Activity activity) {
    }


    /**
     * 强制Activity的生命周期
     *
     * @param requestCode 请求标识码
     * @param resultCode  结果标识码
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BraviTorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 强制Activity的生命周期
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        BraviTorSDK.getInstance().onPause();
    }

    /**
     * 强制Activity的生命周期
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        BraviTorSDK.getInstance().onResume();
    }


    /**
     * 退出登录
     * @param activity
     */
    public void logout(Activity activity) {
        // The SDK logout runs first, and then the game is told through onSwitchAccount rather than
        // onLogout.
        BraviTorSDK.getInstance().loginout();
        mYDCallBack.onSwitchAccount();
    }

    /**
     * 设置当前角色id
     * @param userID
     */
    public boolean bindGameUserId(String userID) {
        return false;
    }


    /**
     * Starts no payment: it calls AntiAddictionKit.currentUserAgeLimit(), then shows a short toast
     * on ctx; none of the order arguments is used.
     */
    public void pay(Context ctx, String orderId, String orderName, String userId, String productNo,
                    int price, String userpara, String payTitle) {
        AntiAddictionKit.currentUserAgeLimit();
        Toast.makeText(ctx, "当前版本不可支付", Toast.LENGTH_SHORT).show();

    }

    /**
     * Also reached through exit once init has stored an activity; calling it directly skips that
     * check.
     */
    public void exitChannelSdk() {
        BraviTorSDK.getInstance().exit();
    }



}
