/*
 * Wraps a third-party login SDK and an anti-addiction SDK behind one singleton and reports results
 * to the game through a YDCallBack. initSDK must run first. It stores the activity and callback,
 * sets up preferences and a main-thread handler, initializes login, and schedules a one-time
 * device activation. login then starts a chain: login success starts the anti-addiction check,
 * whose code 500 calls reportLogin, which sends the signed user data to the server and passes the
 * returned account fields to onLoginResult. Device activation, login reports and role events all
 * build signed query strings around the ext JSON, which getExtInfo enriches with the server uid
 * and oaid.
 */
package com.bravitor.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.sdk.net.Api;
import com.u8.control.BoxDialog;
import com.u8.control.ControlModel;
import com.u8.control.MutilChannelPackageUtils;
import com.u8.control.PackageUtils;
import com.u8.control.PreferenceUtils;
import com.u8.control.RequestCallback;
import com.u8.control.ResUtils;
import com.u8.control.SignUtils;
import com.u8.sdk.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BraviTorSDK {

    /**
     * Created lazily by getInstance, so every caller shares the state that initSDK and login fill
     * in.
     */
    private static BraviTorSDK instance;
    /**
     * Set by initSDK and used as the context for every SDK call, toast and dialog; calls made
     * before initSDK see null here.
     */
    private Activity  activity;
    /**
     * ydUid, ydUserName and ydOpenId come from the server reply in reportLogin; ydUid stays empty
     * until then, so ext and role reports sent earlier carry an empty id.
     */
    private String ydUid = "";
    private String ydUserName = "";
    private String ydOpenId = "";
    /**
     * openUserId and openNickName are filled from the login profile in onLoginSuccess; reportLogin
     * sends both, and onEventCreateRole sends openUserId as openId.
     */
    private String openUserId = "";
    private String openNickName = "";
    private String openSessionId = "";
    private String xmOrderId = "";
    public YDCallBack mYDCallBack;
    /**
     * Main-thread handler, recreated on every initSDK: message 1 reports login, 2 builds ext and
     * activates the device, 3 reruns the init path.
     */
    public static Handler handler;              //处理UI操作
    /**
     * JSON text from PackageUtils.buildExt; getExtInfo adds fields to a parsed copy on each use
     * and leaves this value unchanged.
     */
    public String ext;

    private BraviTorSDK(){

    }

    /**
     * Returns the same object for the rest of the process once it has been created.
     */
    public static BraviTorSDK getInstance(){
        if(instance==null){
            instance = new BraviTorSDK();
        }
        return instance;
    }

    private void showPrivacyDialog(Context context){
        return ;
    }

    public void initSDK(Activity mactivity , YDCallBack ydCallBack){

        activity=mactivity;
        mYDCallBack = ydCallBack;
        // The library, config and preferences are set up before anything reads from them;
        // PreferenceUtils must be initialized before is_agree is written.
        PackageUtils.loadLibrary(activity);
        SdkConfig.initConfig(activity);
        PreferenceUtils.initPreferenceUtils(activity);
        // is_agree is written true just before the check below reads it back.
        PreferenceUtils.setPrefBoolean("is_agree", true);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        reportLogin();
                        break;
                    case 2:
                        ext=PackageUtils.buildExt(activity);
                        deviceActive();
                        break;
                    case 3:
                        deviceActiveAndInitTaptap();
                        break;
                }
            }
        };
        boolean mIsAgree = PreferenceUtils.getPrefBoolean("is_agree", false);
        if(!mIsAgree){
            showPrivacyDialog(activity);
        }
        else {
            deviceActiveAndInitTaptap();
        }
    }

    /**
     * Login is initialized first, which reports onInitResult, and then the MIIT helper. An
     * unactivated device defers activation 1500 ms through message 2, which builds ext on the main
     * thread before deviceActive runs. An activated device builds ext immediately so that later
     * reports have it.
     */
    public void deviceActiveAndInitTaptap() {
        initTaptap();
        PackageUtils.initMiitHelper(activity);
        if (!PreferenceUtils.getPrefBoolean("is_device_active", false)) {
            handler.sendEmptyMessageDelayed(2, 1500);
        }else {
            ext=PackageUtils.buildExt(activity);
        }
    }

    public void initTaptap(){
        // SdkConfig.APPID is also the client id given to the anti-addiction config in
        // taptapAntiAddictionInit.
        TapLoginHelper.init(activity, SdkConfig.APPID);
        Log.e("hz","TapBootstrap.init");
        // The callback fires as soon as init returns, with a fixed message, and does not wait for
        // any result.
        mYDCallBack.onInitResult("init success");
    }

    public void onDestroy() {

    }

    private void deviceActive() {
        // The activation body is the literal "{}"; extInfo is ext with the uid and oaid added by
        // getExtInfo.
        String content = "{}";
        String extInfo = getExtInfo(ext);
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("appID",YDAccount.ydAppId );
            params.put("json",URLEncoder.encode(content, "UTF-8") );
            params.put("ext", URLEncoder.encode(extInfo, "UTF-8"));
            // The sign is taken over the unencoded content and the ext that is sent. Encoding
            // applies only to the sent values.
            params.put("sign",URLEncoder.encode(SignUtils.getSign(YDAccount.ydAppId,content,extInfo,YDAccount.ydOpenKey), "UTF-8"));
        } catch (UnsupportedEncodingException ee) {
            ee.printStackTrace();
        }
        Log.e("hz","ext:"+extInfo);
        // PackageUtils.mapToString turns the params into the request string sent with the
        // activation action.
        ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_DEVICE_ACTIVE,PackageUtils.mapToString(params),new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                // The flag is set only on success, so after a failed request
                // deviceActiveAndInitTaptap schedules activation again on the next init; onFail
                // leaves it unset.
                PreferenceUtils.setPrefBoolean("is_device_active", true);
                Log.e("hz","content:"+content);
            }

            @Override
            public void onFail(String error) {

            }
        });

    }

    /**
     * Ends the login session and tells the game to switch account; loginout logs out without
     * notifying the callback.
     */
    public void logout(){
        TapLoginHelper.logout();
        mYDCallBack.onSwitchAccount();
    }

    public void submitUserInfor(String userExtraData){
        return ;
    }

    public void login() {
        // Login returns quietly while is_agree is false; initSDK writes it true.
        boolean mIsAgree = PreferenceUtils.getPrefBoolean("is_agree", false);
        if(!mIsAgree){
            Log.e("hz","login return");
            return;
        }
        // Only success moves the flow on. It stores the profile and starts the anti-addiction
        // check for that openid, and the check's code 500 later calls reportLogin; onLoginResult
        // for a successful login is sent from there, not here.
        TapLoginHelper.TapLoginResultCallback loginCallback = new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                //获得玩家信息
                Profile profile = TapLoginHelper.getCurrentProfile();
                openUserId = profile.getOpenid();
                openNickName = profile.getName();
                Log.e("hz","profile:"+profile.toString());
                //启动防沉迷
                AntiAddictionUIKit.startup(activity,openUserId);

            }

            @Override
            public void onLoginCancel() {
                Toast.makeText(activity,"取消登陆",Toast.LENGTH_SHORT).show();
                // Cancel still gives the game a login result, with an empty uid and key.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("uid", "");
                    obj.put("key", "");
                } catch (JSONException ee) {
                    ee.printStackTrace();
                }
                mYDCallBack.onLoginResult(obj.toString());
            }

            @Override
            public void onLoginError(AccountGlobalError tapGlobalError) {
                // An error reports the same empty result as a cancel.
                Log.e("hz","Logininfo:"+tapGlobalError.toString());
                mYDCallBack.onLoginResult("{\"uid\":\"\",\"key\":\"\"}");
            }
        };
        // The result callback is registered before the login starts; the anti-addiction kit is
        // then initialized with its own result handler.
        TapLoginHelper.registerLoginCallback(loginCallback);
        TapLoginHelper.startTapLogin(activity,"public_profile");
        taptapAntiAddictionInit();

    }

    private void taptapGouHuo() {
        TapLoginHelper.getTestQualification(new Api.ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                //判断是否具有测试资格
                if (aBoolean) {
                    reportLogin();
                    Log.e("hz", "该玩家已具有篝火测试资格");
                    Toast.makeText(activity, "该玩家已具有篝火测试资格", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("hz", "该玩家不具备篝火测试资格");
                    Toast.makeText(activity, "该玩家不具备篝火测试资格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("hz", "服务端检查出错或者网络异常");
            }
        });
    }

    private void taptapAntiAddictionInit() {
        // The config turns off the kit's own login and switch-account options; the user reaches it
        // through AntiAddictionUIKit.startup with the openid from onLoginSuccess.
        Config config = new Config.Builder()
                .withClientId(SdkConfig.APPID)
                .enableTapLogin(false)
                .showSwitchAccount(false)
                .build();
        AntiAddictionUIKit.init(activity, config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extras) {
                Log.e("hz","防沉迷code"+code);
                // Code 500 is the only path to reportLogin. Every other handled code shows a toast
                // and then calls onSwitchAccount and onLogout, in that order. Codes not listed are
                // only logged.
                switch (code) {
                    case 1000:
                        //退出账号
                        Toast.makeText(activity, "退出账号", Toast.LENGTH_SHORT).show();
                        Log.e("hz","退出账号");
                        mYDCallBack.onSwitchAccount();
                        mYDCallBack.onLogout();
                        break;
                    case 9002:
                        //关闭实名窗
                        Toast.makeText(activity, "防沉迷实名认证过程中点击了关闭实名窗", Toast.LENGTH_SHORT).show();
                        Log.e("hz","防沉迷实名认证过程中点击了关闭实名窗");
                        mYDCallBack.onSwitchAccount();
                        mYDCallBack.onLogout();
                        break;
                    case 500:
                        //登录成功
                        Log.e("hz","防沉迷登陆成功");
                        Toast.makeText(activity, "防沉迷登陆成功", Toast.LENGTH_SHORT).show();
                        // The age range is logged only and is not sent to the server.
                        int ageRange = AntiAddictionKit.currentUserAgeLimit();
                        Log.e("hz","玩家段年龄段是："+ String.valueOf(ageRange));
                        //登录成功后向服务器汇报登录
                        reportLogin();
                        break;
                    case 1001:
                        //切换账号点击
                        Toast.makeText(activity, "防沉迷实名认证过程中点击了切换账号按钮", Toast.LENGTH_SHORT).show();
                        Log.e("hz","防沉迷实名认证过程中点击了切换账号按钮");
                        mYDCallBack.onSwitchAccount();
                        mYDCallBack.onLogout();
                        break;
                    case 1050:
                        //时长限制
                        Toast.makeText(activity, "时长限制", Toast.LENGTH_SHORT).show();
                        Log.e("hz","时长限制");
                        mYDCallBack.onSwitchAccount();
                        mYDCallBack.onLogout();
                        break;
                    case 1030:
                        //防沉迷未成年玩家无法进入游戏
                        Toast.makeText(activity, "防沉迷未成年玩家无法进行游戏", Toast.LENGTH_SHORT).show();
                        Log.e("hz","防沉迷未成年玩家无法进行游戏");
                        mYDCallBack.onSwitchAccount();
                        mYDCallBack.onLogout();
                        break;
                }
            }
        });

    }

    private void  reportLogin() {
        // content stays empty if building the params throws, and the request is then sent with an
        // empty body.
        String content="";
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("appID", YDAccount.ydAppId);
            params.put("ext", getExtInfo(ext));
            // nickName and openUserId are encoded once here, and the sign below is computed over
            // the map holding these once-encoded values.
            params.put("nickName", URLEncoder.encode(openNickName, "UTF-8"));
            params.put("simpleCode", SdkConfig.CHANNEL);
            params.put("openUserId", URLEncoder.encode(openUserId, "UTF-8"));
            params.put("channelId", MutilChannelPackageUtils.getChannelFromMeta());
            // The one-argument URLEncoder.encode uses the platform default charset.
            String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(params),YDAccount.ydOpenKey));
            // After signing, both values are encoded a second time for sending. For example, a
            // space in a nickname becomes "+" in the signed text and "%2B" in the request. The
            // sign is appended last as &sign=.
            String neckname = params.get("nickName").toString();
            neckname = URLEncoder.encode(neckname, "UTF-8");
            params.put("nickName", neckname);
            String neckopenUserId = params.get("openUserId").toString();
            neckopenUserId = URLEncoder.encode(neckopenUserId, "UTF-8");
            params.put("openUserId", neckopenUserId);
            content=PackageUtils.mapToString(params)+"&sign="+sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ControlModel.getInstance().toLogin(SdkConfig.ACTIONG_REPORTLOGIN, content, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                Log.e("hz","content:"+content);
                try {
                    // Every key is read with getString, so a reply missing any of them throws
                    // JSONException, and onLoginResult is then not called.
                    JSONObject contentObj=new JSONObject(content);
                    ydUid = contentObj.getString("uid");
                    ydUserName = contentObj.getString("userName");
                    ydOpenId = contentObj.getString("openId");
                    String authState=contentObj.getString("authState");
                    String birthday=contentObj.getString("birthday");
                    String age=contentObj.getString("age");
                    String token=contentObj.getString("token");
                    // The server userName is passed on as "key", the same uid/key shape as the
                    // cancel and error results, and the channel comes from SdkConfig.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", ydUid);                                //友点id
                    jsonObject.put("key", ydUserName);                        //友点username
                    jsonObject.put("openId", ydOpenId);                    //友点openId
                    jsonObject.put("authState", authState);                    //认证状态
                    jsonObject.put("age", age);                            //年龄
                    jsonObject.put("token", token);                        //通行证token
                    jsonObject.put("birthday", birthday);                    //生日
                    jsonObject.put("channelId", SdkConfig.CHANNEL);            //渠道号
                    mYDCallBack.onLoginResult(jsonObject.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {
                try{
                    // The failure text is parsed as JSON with statusCode and message; anything
                    // else is only printed, and no toast is shown.
                    JSONObject contentObj=new JSONObject(error);
                    int errorCode=contentObj.getInt("statusCode");
                    String message=contentObj.getString("message");
                    Toast.makeText(activity,"登录异常 错误码:"+errorCode+"  错误信息:"+message,Toast.LENGTH_LONG).show();
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the given ext JSON with YDAccountUserId and oaid set, replacing any keys already
     * there with those names; text that does not parse is returned unchanged. For example, {"a":1}
     * before login comes back with key a, an empty YDAccountUserId and the current
     * PackageUtils.oaid.
     */
    public String getExtInfo(String extInfo) {
        try {
            JSONObject  extInfoObject = new JSONObject(extInfo);
            extInfoObject.put("YDAccountUserId",ydUid);
            extInfoObject.put("oaid", PackageUtils.oaid);
            extInfo = extInfoObject.toString();
        } catch (JSONException e) {
            Log.e("hz","getExtInfo parse ext info error!");
        }
        return extInfo;
    }

    public void onEventCreateRole(String userInfo) {//进入服务器、创建角色、等级提升，type: 1,2,3
        // The raw event is stored in role_info before parsing, so an unknown type or invalid JSON
        // is still saved.
        PreferenceUtils.setPrefString("role_info",userInfo);
        try {
            JSONObject  contentObj=new JSONObject(userInfo);
            int actionType=0;
            // Names and digits map to the same codes: createRole or "2" gives 1, enterServer or
            // "1" gives 0, and levelUp or "3" gives 2. Any other type returns without sending a
            // request.
            String type=contentObj.getString("type");
            if(type.equals("createRole")){
                actionType=1;
            }else if(type.equals("enterServer")){
                actionType=0;
            }else if(type.equals("levelUp")){
                actionType=2;
            }else if(type.equals("1")){
                actionType=0;
            }else if(type.equals("2")){
                actionType=1;
            }else if(type.equals("3")){
                actionType=2;
            }else {
                return;
            }
            String gendertype=contentObj.getString("gender");
            int gender=0;
            // Gender is 1 or 2 for the two recognized values and 0 for anything else, including an
            // empty string.
            if(gendertype.equals("男")){
                gender=1;
            }else if(gendertype.equals("女")){
                gender=2;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("actionType", actionType);
            params.put("appID", YDAccount.ydAppId);
            params.put("openId", URLEncoder.encode(openUserId, "UTF-8"));
            params.put("uid", ydUid);
            // Each of these keys is required; a missing key or a wrong type throws into the outer
            // catch, which logs and sends nothing.
            params.put("zoneId", contentObj.getInt("zoneid"));
            params.put("zoneName", contentObj.getString("zonename"));
            params.put("roleId", contentObj.getString("roleid"));
            params.put("roleName", contentObj.getString("rolename"));
            params.put("roleLevel", contentObj.getInt("rolelevel"));
            params.put("vipLevel", contentObj.getInt("vip"));
            params.put("gender", gender);
            params.put("powerValue", contentObj.getLong("power"));
            // A supplied creation time is always sent. Without one, only a create-role event
            // (actionType 1) gets the current time in milliseconds, and other events omit the key.
            if (contentObj.has("rolecreatetime")) {
                params.put("createRoleTimestamp", contentObj.getLong("rolecreatetime"));
            }else {
                if(actionType==1){
                    params.put("createRoleTimestamp", System.currentTimeMillis());
                }
            }
            // channelId joins the two channel lookups as strings: the meta value read without the
            // activity, then the one read with it.
            params.put("channelId", MutilChannelPackageUtils.getChannelFromMeta() + MutilChannelPackageUtils.getChannelFromMeta(activity));
            params.put("ext", getExtInfo(ext));
            // The sign covers openId encoded once and zoneName and roleName not encoded. After
            // signing, zoneName and roleName are encoded once and openId a second time for
            // sending.
            String sign = SignUtils.getSign16(PackageUtils.mapToString(params), YDAccount.ydOpenKey);
            sign=URLEncoder.encode(sign);
            String zoneName = params.get("zoneName").toString();
            zoneName = URLEncoder.encode(zoneName, "UTF-8");
            params.put("zoneName", zoneName);

            String roleName = params.get("roleName").toString();
            roleName = URLEncoder.encode(roleName, "UTF-8");
            params.put("roleName", roleName);

            String neckopenUserId = params.get("openId").toString();
            neckopenUserId = URLEncoder.encode(neckopenUserId, "UTF-8");
            params.put("openId", neckopenUserId);
            Log.e("hz","CREATE_ROLE:"+ PackageUtils.mapToString(params));
            ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_CREATE_ROLE, PackageUtils.mapToString(params)+"&sign="+sign, new RequestCallback() {
                @Override
                public void onSuccess(String content) {
                    Log.e("hz","content:"+content);
                }

                @Override
                public void onFail(String error) {

                }
            });
        } catch (Exception e1) {
            Log.e("hz","createRole error!");
        }
    }

    public void loginout(){
        TapLoginHelper.logout();
        Log.e("hz","SDKManager.logout");
    }

    /**
     * Shows a confirmation dialog; the game ends only if the user confirms.
     */
    public void exit() {
        Log.e("hz","YYReleaseSDK exit");
        exitDialog();
    }

    private void getRealNameInfo() {
        return;
    }

    /**************
     * 页面生命周期回调方法*
     ******************/

    public void onStart() {
        if (activity != null) {
        }
    }

    public void onPause() {
        if (activity != null) {
        }
    }

    public void onRestart() {
        if (activity != null) {
        }
    }

    public void onResume() {
        if (activity != null) {
        }
    }

    public void onStop() {
        if (activity != null) {
        }
    }

    public void onNewIntent(Intent intent) {
        if (activity != null) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        Log.e("hz", "grantResults = " + grantResults);
        Log.e("hz", "requestCode = " + requestCode);
        Log.e("hz", "permissions = " + permissions);

    }


    public void exitDialog(){
        // The package name is passed to ResUtils before BoxDialog is built.
        ResUtils.setPkgName(activity, activity.getPackageName());
        final BoxDialog myDialog = new BoxDialog(activity);
        Window localWindow = myDialog.getWindow();
        WindowManager.LayoutParams localLayoutParams =
                localWindow.getAttributes();
        // The dialog window is centered and given a transparent background.
        localWindow.setGravity(Gravity.CENTER);
        localWindow.setAttributes(localLayoutParams);
        localWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.setTitle("提 示");
        myDialog.setMessage(" 确认退出游戏吗？");
        myDialog.setYesOnclickListener("确认", new BoxDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // Confirm finishes the activity and then kills the process.
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new BoxDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Cancel only dismisses the dialog, and the game keeps running.
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }


}
