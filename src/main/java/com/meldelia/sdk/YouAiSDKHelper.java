/*
 * Static bridge between the Cocos script layer and the YDAccount account SDK. Script messages
 * arrive as JSON on the "platformMsg" bridge and initListener routes them by their "method" field
 * to init, login, logout, switch-account and role-data calls. SDK callbacks go back over the same
 * bridge through callTsFunction as {"method", "data"} events. setActivity must run before anything
 * that touches s_activity, and initSDK reads manifest metadata before initChannelSDK registers the
 * callbacks that set _bInitSdk and birthdayValue. Host Activity lifecycle calls are forwarded to
 * YDAccount, and most SDK calls are posted to the main looper.
 */
package com.meldelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.bravitor.account.YDAccount;
import com.bravitor.account.YDCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouAiSDKHelper {
	/**
	 * Shared bridge instance used both to receive script events and to send replies.
	 */
	static private JsbBridgeWrapper jbw = JsbBridgeWrapper.getInstance();
	/**
	 * One event name serves both directions; the "method" field inside the JSON tells messages
	 * apart.
	 */
	static private String BridgeName = "platformMsg";

	/**
	 * Becomes true only in the onInitResult callback; isInitSdk reports it.
	 */
	static private boolean _bInitSdk = false;
	/**
	 * Set by setActivity; every UI-thread hop, login, logout, pay and signature lookup
	 * dereferences it.
	 */
	private static Activity s_activity = null;
	private static Boolean _isInited = false;

	private static int batteryCallBack = 0;
	public static int batteryLevel = 0;
	public static int singnalLevel;
	private static IntentFilter batteryFilter = null;

	/**
	 * These start empty and are filled from manifest meta-data by initSDK; APP_ID and OPEN_KEY
	 * feed YDAccount.init, PRODUCTNO feeds pay.
	 */
	private static String APP_ID = "";
	private static String OPEN_KEY = "";
	private static String PRODUCTNO = "";
	private static String REYUN_ID = "";
	private static int TOU_TIAO_ID = 0;

	/**
	 * Overwritten by onLoginResult and onAuthenticationInfo; stays empty until one of them
	 * succeeds.
	 */
	private static String birthdayValue = "";

	/**
	 * A null message is logged with a placeholder instead of the text "null".
	 */
	public static void LogDown(String str) {
		if (str == null) {
			Log.i("cocos", "log by YouAiSDKHelper -> " + "空");
		} else {
			Log.i("cocos", "log by YouAiSDKHelper -> " + str);
		}
	}

	/**
	 * Wraps the pair as {"method": method, "data": data} and dispatches on the UI thread, so SDK
	 * callbacks on any thread can call it; a JSONException is only printed and whatever was
	 * already put is still sent.
	 */
	private static void callTsFunction(final String method, final JSONObject data) {
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("method",method);
					jobj.put("data",data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogDown("平台发送TS数据" + jobj.toString());
				jbw.dispatchEventToScript(BridgeName, jobj.toString());
			}
		});
	}

	/**
	 * Posts the SDK exit to the main looper and returns immediately; exitGame and showExitDialog
	 * both end here.
	 */
	private static void doGameExit() {
		LogDown("退出 游戏 ->  doGameExit ");
		Handler mInMainHander = new Handler(Looper.getMainLooper());
		mInMainHander.post(new Runnable() {
			@Override
			public void run() {
				LogDown("切回 主 线程 调用 YDAccount.getInstance()exit()");
				YDAccount.getInstance().exit();
			}
		});
	}

	/**
	 * Each digest byte is masked with 0xFF to get 0..255 and single-digit hex is left-padded, e.g.
	 * 0x0A gives "a" then "0a", and -1 gives "ff", so a result is 32 lowercase hex chars. If MD5
	 * is unavailable the empty string is returned.
	 */
	public static String encryptionMD5(byte[] byteStr) {
		MessageDigest messageDigest = null;
		StringBuffer md5StrBuff = new StringBuffer();
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(byteStr);
			// 16个byte
			byte[] digest = messageDigest.digest();
			for (int i = 0; i < digest.length; i++) {
				if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & digest[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & digest[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5StrBuff.toString();
	}

	public static void exitGame() {
		LogDown("退出 游戏 ->  doGameExit ");
		doGameExit();
	}

	public static String getBirthdayValue(){
		return birthdayValue;
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the login and logout calls.
	 */
	public static String getGameChannelId() {
		LogDown("调用   java getGameChannelId");
		return YDAccount.getInstance().getChannelInfo();
}

	private static YouAiSDKHelper _instance = null;

	/**
	 * Lazily created on first call; the instance is only needed for initChannelSDK and
	 * sdkPayInMainLooper.
	 */
	public static YouAiSDKHelper getInstance() {
		if (_instance == null) {
			_instance = new YouAiSDKHelper();
		}

		return _instance;
	}

	public static String getPushToken() {
		return "";
	}

	/**
	 * Hashes the first signing certificate of this package with encryptionMD5; if the package is
	 * not found it returns the empty string.
	 */
	public static String getSignMd5Str() {
		String signStr = "";
		try {
			PackageInfo packageInfo = s_activity.getPackageManager()
					.getPackageInfo(s_activity.getPackageName(),
							PackageManager.GET_SIGNATURES);
			byte[] signByte = packageInfo.signatures[0].toByteArray();
			signStr = encryptionMD5(signByte);
			System.out.println("signStr :" + signStr);
			return signStr;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getUserType(){
		return "0";
	}

	public static Boolean hasChannelCenter() {
		return false;
	}

	/**
	 * Runs YDAccount.init on the UI thread with the manifest ids; its callbacks are the only
	 * source of the initSDK, login and switch events sent to the script.
	 */
	private void initChannelSDK() {
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogDown("initChannelSDK");
				YDAccount.getInstance().init(s_activity, APP_ID, OPEN_KEY, new YDCallBack() {
					@Override
					public void onLogout() {
						LogDown("onLogout回调--");
					}

					@Override
					public void onSwitchAccount() {
						LogDown("切换帐号onSwitchAccount回调--");
						// The script is told only that a switch happened; the data object is
						// empty.
						callTsFunction("switch",new JSONObject());
					}

					@Override
					public void onInitResult(String result) {
						LogDown("sdk初始化结果" + result);
						// Set before the event is queued, so by the time the script receives
						// "initSDK", isInitSdk already returns true.
						_bInitSdk = true;
						Log.e("hz","result:" + result);
						callTsFunction("initSDK",new JSONObject());
					}

					@Override
					public void onLoginResult(String result) {
						Log.e("hz","result:" + result);
						try {
							// The result must be JSON with uid, openId, birthday and authState; if
							// any is missing, getString/getInt throw and no login event is sent.
							// For {"uid":"42",...} the script receives the same object plus
							// "other":"42" and "userType":"0".
							JSONObject jobj = new JSONObject(result);
							String uid = jobj.getString("uid");
							String key = "";
							String openId = jobj.getString("openId");
							String birthday = jobj.getString("birthday");
							int authState = jobj.getInt("authState");

							jobj.put("other",uid);
							jobj.put("birthday",birthday);
							birthdayValue = birthday;
							jobj.put("userType",getUserType());
							jobj.put("authState", authState);

							callTsFunction("login",jobj);

							LogDown("登录成功 uid = " + uid + "; key = " + key
									+ "; openId = " + openId + ";userType = "
									+ getUserType() + ":birthday = "
									+ birthday);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onPayResult(String s) {
						LogDown("充值回调：result:" + s);
					}

					@Override
					public void onAuthenticationInfo(String info) {
						LogDown("onAuthenticationInfo --");
						try {
							// The outer catch handles malformed JSON and the inner one a missing
							// birthday; in both cases birthdayValue keeps its previous value.
							JSONObject authenticationinfoJob = new JSONObject(info);
							try {
								birthdayValue = authenticationinfoJob.getString("birthday");
								LogDown("birthdayValue = " + birthdayValue);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Unknown method names are ignored, and malformed JSON or a missing "method" is swallowed
	 * without any log. Only submitRoleData reads "data", which must be a JSON object, e.g.
	 * {"method":"submitRoleData","data":{...}}.
	 */
	public static void initListener() {
		LogDown("YouAiSDKHelper初始化");
		//注册回调
		jbw.addScriptEventListener(BridgeName,(event) ->{
			LogDown("从ts传信息到安卓");
			try {
				JSONObject jobj = new JSONObject(event);
				String method = jobj.getString("method");
				if (method.equals("initSDK"))
				{
					YouAiSDKHelper.initSDK();
				}else if(method.equals("login"))
				{
					YouAiSDKHelper.sdkLogin();
				}else if(method.equals("logout"))
				{
					YouAiSDKHelper.logout();
				}else if(method.equals("switchAccount"))
				{
					YouAiSDKHelper.switchAccount();
				}else if(method.equals("submitRoleData"))
				{
					// Re-serialised because upDateUserInfo parses its input from a string.
					YouAiSDKHelper.submitRoleData(jobj.getJSONObject("data").toString());
				}
			}catch (JSONException e)
			{

			}
		});
	}

	/**
	 * Reads the ids on the game thread, then initChannelSDK moves to the UI thread. Absent string
	 * keys come back null and an absent TOU_TIAO_ID as 0; if the package is not found, the
	 * previous values stay.
	 */
	public static void initSDK() {
		LogDown("安卓平台开始初始化sdk");
		CocosHelper.runOnGameThread(new Runnable() {
			public void run() {
				try {
					ApplicationInfo appInfo = s_activity.getPackageManager()
							.getApplicationInfo(s_activity.getPackageName(),
									PackageManager.GET_META_DATA);
					APP_ID = appInfo.metaData.getString("APP_ID");
					OPEN_KEY = appInfo.metaData.getString("OPEN_KEY");
					PRODUCTNO = appInfo.metaData.getString("PRODUCTNO");
					REYUN_ID = appInfo.metaData.getString("REYUN_ID");
					TOU_TIAO_ID = appInfo.metaData.getInt("TOU_TIAO_ID");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// The open key is masked in the log while the other ids are printed.
				LogDown("优点 APP_ID :" + APP_ID + " OPEN_KEY : ***"
						+ " PRODUCTNO" + PRODUCTNO + " REYUN_ID : " + REYUN_ID
						+ " TOU_TIAO_ID" + TOU_TIAO_ID);
				YouAiSDKHelper.getInstance().initChannelSDK();
			}
		});
	}

	public static String isHasExitDialog() {
		return "true";
	}

	public static String isHasLogout() {
		return "true";
	}

	public static String isHasSwitchLogin() {
		return "true";
	}

	public static boolean isInitSdk() {
		return _bInitSdk;
	}

	/**
	 * Posted to the main looper; switchAccount also takes this path.
	 */
	public static void logout() {
		LogDown("java调用logout接口");
		Handler mInMainHander = new Handler(Looper.getMainLooper());
		mInMainHander.post(new Runnable() {
			@Override
			public void run() {
				LogDown("切回 主 线程 调用 YDAccount.getInstance().logout()");
				YDAccount.getInstance().logout(s_activity);
			}
		});
	}

	/**
	 * The lifecycle forwarders below must be called from the host Activity's matching callbacks.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		YDAccount.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onDestroy() {
		YDAccount.getInstance().onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		YDAccount.getInstance().onNewIntent(intent);
	}

	/**
	 * Pause and resume pass the stored activity rather than taking one as a parameter.
	 */
	public static void onPause() {
		YDAccount.getInstance().onPause(s_activity);
	}

	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		LogDown("调用onRequestPermissionsResult");
		YDAccount.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void onRestart() {
		YDAccount.getInstance().onRestart();
	}

	public static void onResume() {
		YDAccount.getInstance().onResume(s_activity);
	}

	public static void onStart() {
		YDAccount.getInstance().onStart();
	}

	public static void onStop() {
		YDAccount.getInstance().onStop();
	}

	public static void openChannelCenter() {
		LogDown("打开用户中心");
	}

	/**
	 * Flattens one level of a JSON object into a Bundle of strings; getString turns non-string
	 * values into text, so {"price":600} gives "600". Returns null when the text is not valid
	 * JSON.
	 */
	private static Bundle parseParams(String params) {
		try {
			JSONObject jObj = new JSONObject(params);
			Bundle bundle = new Bundle();
			JSONArray names = jObj.names();
			int size = names.length();
			for (int i = 0; i < size; i++) {
				String key = names.getString(i);
				String value = jObj.getString(key);
				bundle.putString(key, value);
			}
			return bundle;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only starts the SDK login on the main thread; the outcome arrives later through
	 * onLoginResult.
	 */
	public static void sdkLogin() {
		LogDown("java调用登录接口");
		LogDown(" 调用登录接口 sdkLogin");

		Handler mInMainHander = new Handler(Looper.getMainLooper());
		mInMainHander.post(new Runnable() {
			@Override
			public void run() {
				YDAccount.getInstance().login(s_activity);
			}
		});
		
	}

	/**
	 * Defers to the singleton's sdkPayInMainLooper on the main looper.
	 */
	public static void sdkPay(final String dataStr) {
		LogDown("调用   java sdkPay");
		LogDown("dataStr = " + dataStr);
		Handler mInMainHander = new Handler(Looper.getMainLooper());
		mInMainHander.post(new Runnable() {
			@Override
			public void run() {
				YouAiSDKHelper.getInstance().sdkPayInMainLooper(dataStr);
			}
		});
	}

	public static void setActivity(Activity activity) {
		s_activity = activity;
	}

	public static void showExitDialog(int type) {
		LogDown("调用showExitDialog接口");
		doGameExit();
	}

	public static void submitRoleData(final String data) {
		Handler mInMainHander = new Handler(Looper.getMainLooper());
		mInMainHander.post(new Runnable() {
			@Override
			public void run() {
				upDateUserInfo(data);
			}
		});
	}

	/**
	 * Switching is done as a plain logout; the script learns of a switch only through
	 * onSwitchAccount.
	 */
	public static void switchAccount() {
		LogDown("java调用switchAccount接口");
		logout();
	}

	/**
	 * Maps the game's role keys to the SDK's field names. server_id, role_level, power, vip and
	 * balancenum must be decimal integer strings and rolecreatetime a long; otherwise
	 * NumberFormatException is thrown, which the JSONException catch does not handle.
	 */
	public static void upDateUserInfo(String data) {
		JSONObject obj = new JSONObject();
		Bundle bundle = parseParams(data);

		String calltype = bundle.getString("calltype");
		String zoneid = bundle.getString("server_id");
		String zonename = bundle.getString("server_name");
		String roleid = bundle.getString("role_id");
		String rolename = bundle.getString("role_name");
		String gender = bundle.getString("gender");
		String rolelevel = bundle.getString("role_level");
		String vip = bundle.getString("vip");
		String power = bundle.getString("power");


		String partyid = bundle.getString("guildId");
		// A role without a guild is reported with party id "0".
		if(partyid == null)
			partyid = "0";
		String partyname = bundle.getString("guildName");
		String balancenum = bundle.getString("balancenum");
		String rolecreatetime = bundle.getString("rolecreatetime");

		try {

			obj.put("type", calltype);//角色上报类型
			obj.put("zoneid", Integer.valueOf(zoneid));//游戏服务器id
			obj.put("zonename", zonename);//游戏服务器名称
			obj.put("roleid", roleid);//角色id
			obj.put("rolename", rolename);//角色名称
			obj.put("professionid", "0");//职业id
			obj.put("profession", "无");//职业名称
			obj.put("gender", gender);//角色性别
			obj.put("professionroleid", "0");//分支职业id
			obj.put("professionrolename", "无");//分支职业名称
			obj.put("rolelevel", Integer.valueOf(rolelevel));//角色等级
			obj.put("power", Integer.valueOf(power));//战力数值
			obj.put("vip", Integer.valueOf(vip));//vip等级
			obj.put("rolecreatetime", Long.parseLong(rolecreatetime));//角色创建时间
			obj.put("balanceid", 1);//游戏货币id
			obj.put("balancename", "钻石");//游戏货币名称,钻石
			obj.put("balancenum", Integer.valueOf(balancenum));//游戏货币数量,钻石数量
			obj.put("partyid", partyid);//公会id，没有填0
			obj.put("partyname", partyname);//公会名称
			obj.put("partyroleid", "0");//公会角色id
			obj.put("partyrolename", "0");//公会角色名称
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent even if a put failed, carrying only the fields added before the failure.
		YDAccount.getInstance().submitExtraData(obj.toString());
	}

	public Boolean isInited() {
		return _isInited;
	}

	/**
	 * orderid becomes orderid plus "_" plus goodsId, e.g. "A1" and "g7" give "A1_g7". userpara
	 * joins serverid, roleid, goodsId and smallChannleName with "_", e.g. "3_99_g7_xyz". The
	 * product number comes from manifest meta-data, not from the request.
	 */
	public void sdkPayInMainLooper(final String dataStr) {
		LogDown("调用   java sdkPayInMainLooper");
		Bundle bundle = parseParams(dataStr);
		String orderid = bundle.getString("orderid");
		orderid = orderid + "_" + bundle.getString("goodsId");
		String orderName = bundle.getString("goodsName");
		String userId = bundle.getString("roleid");
		String productNo = PRODUCTNO;
		// price must be an integer string such as "600"; it is passed to pay as an int.
		int price = Integer.parseInt(bundle.getString("price"));
		String payTitle = bundle.getString("payTitle");

		String goodsId = bundle.getString("goodsId");
		String serverid = bundle.getString("serverid");
		String smallChannleName = bundle.getString("smallChannleName");

		String userpara = serverid + "_" + userId + "_" + goodsId + "_"
				+ smallChannleName;

		LogDown("orderid:" + orderid);
		LogDown("orderName:" + orderName);
		LogDown("userId:" + userId);
		LogDown("productNo:" + productNo);
		LogDown("price:" + price);
		LogDown("payTitle:" + payTitle);
		LogDown("goodsId:" + goodsId);
		LogDown("userpara:" + userpara);

		YDAccount.getInstance().pay(s_activity, orderid, orderName, userId,productNo, price, userpara, payTitle);
	}
}
