package com.bravitor.account;

/**
 * Implemented by the game; logout calls onSwitchAccount after the SDK logs out.
 */
public interface YDCallBack {

    //初始化 callback
    void onInitResult(String code);

    //游戏登录 用户信息
    void onLoginResult(String data);
    void onAuthenticationInfo(String data);
    void onSwitchAccount();//内部处理，登录接入方账号 用户信息
    void onLogout();//接入方需要把游戏登出
    void onPayResult(String result);
}
