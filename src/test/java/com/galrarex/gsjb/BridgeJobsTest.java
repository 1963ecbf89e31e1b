/*
 * Drives each bridge job end to end: config loading at app start, initSDK and the delayed device
 * activation, login, logout and switch, role reporting, payment, the exit dialog, static queries
 * and lifecycle forwarding. Each test acts through a message to the script side, a static
 * YouAiSDKHelper call or the activity controller. It then checks what the script received, the
 * toasts and logs, or the requests the server recorded, including their signs.
 */
package com.galrarex.gsjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bravitor.account.YDApplication;
import com.meldelia.sdk.YouAiSDKHelper;
import com.taptap.sdk.TapLoginHelper;
import com.u8.control.PackageUtils;
import com.u8.control.SignUtils;
import com.u8.sdk.SdkConfig;
import com.yd.accounttest.gameApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job, through AppActivity, the bridge's platformMsg messages and static calls, and the
 * account server stand-in.
 */
public class BridgeJobsTest extends ScriptSideBase {

    @Test
    public void appStartLoadsTheConfigFile() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof gameApplication);
        // Blanking two fields first shows that onCreate itself sets them again from the config
        // file.
        SdkConfig.ACTIONG_REPORTLOGIN = "";
        SdkConfig.APPID = "";
        app.onCreate();
        assertSame(app, YDApplication.ydApplication);
        // Each action URL joins the server base with its path from the config, such as user/login
        // here.
        assertEquals("http://127.0.0.1:18765/account/user/login", SdkConfig.ACTIONG_REPORTLOGIN);
        assertEquals("http://127.0.0.1:18765/pay/order/create", SdkConfig.ACTIONG_GETORDER);
        assertEquals("gsjb_tap_client", SdkConfig.APPID);
    }

    @Test
    public void initSdkAnswersTheScriptThenActivatesTheDevice() throws Exception {
        List<Map<String, String>> activations = server.requests("device/active");
        int before = activations.size();
        send("initSDK", "{}");
        assertNotNull(received("initSDK"));
        assertTrue(YouAiSDKHelper.isInitSdk());
        // initSDK answers the script at once, but the activation is not yet sent; it arrives
        // within settle(1500).
        assertEquals(before, activations.size());

        GameHost.settle(1500);
        assertEquals(before + 1, activations.size());
        assertEquals("gsjb_app", last(activations).get("appID"));
        // ext is a JSON text that carries the OAID PackageUtils obtained.
        assertEquals(PackageUtils.oaid, new JSONObject(last(activations).get("ext")).getString("oaid"));
        // Signed over the ext that is sent, which the server undid the encoding of.
        assertEquals(SignUtils.getSign("gsjb_app", "{}", last(activations).get("ext"), "gsjb_open_key"), last(activations).get("sign"));
    }

    @Test
    public void loginReachesTheScriptWithTheServersAccount() throws Exception {
        JSONObject login = login("tap_open_7001");
        assertEquals("tap_open_7001", login.getString("openId"));
        assertFalse(login.getString("uid").isEmpty());
        assertEquals(login.getString("uid"), login.getString("other"));
        assertEquals("2001-04-18", login.getString("birthday"));
        assertEquals(1, login.getInt("authState"));
        assertEquals("0", login.getString("userType"));
        assertEquals("星河旅人", login.getString("key"));
    }

    @Test
    public void logoutAndSwitchAccountTellTheScriptToSwitch() throws Exception {
        login("tap_open_7002");
        send("logout", "{}");
        assertNotNull(received("switch"));
        assertNull(TapLoginHelper.getCurrentProfile());

        // Clearing toScript makes the next received("switch") depend on switchAccount alone, not
        // on the logout's message.
        toScript.clear();
        send("switchAccount", "{}");
        assertNotNull(received("switch"));
    }

    @Test
    public void submitRoleDataReportsASignedCreateRole() throws Exception {
        JSONObject login = login("tap_open_7003");
        send("submitRoleData", "{\"calltype\":\"createRole\",\"server_id\":\"3\",\"server_name\":\"S3 星河\","
                + "\"role_id\":\"77\",\"role_name\":\"旅人\",\"gender\":\"女\",\"role_level\":\"12\",\"vip\":\"2\","
                + "\"power\":\"120\",\"balancenum\":\"5\",\"rolecreatetime\":\"1765900000000\"}");

        Map<String, String> role = last(server.requests("role/create"));
        assertEquals(login.getString("uid"), role.get("uid"));
        // calltype createRole becomes actionType 1 and the second gender string becomes 2, as in
        // AccountRulesTest.
        assertEquals("1", role.get("actionType"));
        assertEquals("2", role.get("gender"));
        assertEquals("1765900000000", role.get("createRoleTimestamp"));
        assertEquals("S3 星河", role.get("zoneName"));
        assertEquals("12", role.get("roleLevel"));
        // Signed over the values as they were before the second encoding, which the server undid.
        Map<String, Object> signed = new HashMap<>(role);
        signed.remove("sign");
        // The sign is rebuilt from every other field: the map without sign, sorted by mapToString
        // and signed with the open key.
        assertEquals(SignUtils.getSign16(PackageUtils.mapToString(signed), "gsjb_open_key"), role.get("sign"));
    }

    @Test
    public void sdkPayParsesTheOrderAndTakesNoPayment() throws Exception {
        YouAiSDKHelper.sdkPay("{\"orderid\":\"1001\",\"goodsId\":\"g5\",\"goodsName\":\"钻石\",\"roleid\":\"77\","
                + "\"price\":\"6\",\"payTitle\":\"6 钻石\",\"serverid\":\"3\",\"smallChannleName\":\"tap\"}");
        GameHost.settle(0);
        assertEquals("当前版本不可支付", ShadowToast.getTextOfLatestToast());
        // The order id is logged as orderid_goodsId, 1001_g5 here.
        assertTrue(logged("cocos", "log by YouAiSDKHelper -> orderid:1001_g5"));
        // userpara joins serverid, roleid, goodsId and smallChannleName with underscores:
        // 3_77_g5_tap.
        assertTrue(logged("cocos", "log by YouAiSDKHelper -> userpara:3_77_g5_tap"));
    }

    @Test
    public void exitDialogCancelClosesOnlyTheDialog() throws Exception {
        send("initSDK", "{}");
        YouAiSDKHelper.exitGame();
        GameHost.settle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提 示", text(dialog, "yd_dialog_atitle"));
        assertEquals(" 确认退出游戏吗？", text(dialog, "yd_dialog_message"));
        assertEquals("确认", text(dialog, "yd_dialog_yes"));
        assertEquals("取消", text(dialog, "yd_dialog_no"));

        // The cancel button dismisses the dialog but leaves the activity running and the process
        // alive.
        view(dialog, "yd_dialog_no").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.get().isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitDialogConfirmEndsTheActivityAndTheProcess() throws Exception {
        send("initSDK", "{}");
        YouAiSDKHelper.showExitDialog(0);
        GameHost.settle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Confirm both finishes the activity and kills the process; ShadowProcess only records the
        // kill, so the test run goes on.
        view(dialog, "yd_dialog_yes").performClick();
        assertTrue(game.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void staticQueriesAnswerTheScript() throws Exception {
        login("tap_open_7001");
        assertTrue(YouAiSDKHelper.isInitSdk());
        assertEquals("2001-04-18", YouAiSDKHelper.getBirthdayValue());
        assertEquals("TAPTAP", YouAiSDKHelper.getGameChannelId());
        // The MD5 of the certificate that the host gives the package.
        assertEquals("17a2de81798cafc5e9642c9f12395c03", YouAiSDKHelper.getSignMd5Str());
        assertEquals("", YouAiSDKHelper.getPushToken());
        assertEquals("0", YouAiSDKHelper.getUserType());
        assertFalse(YouAiSDKHelper.hasChannelCenter());
        // These three answer the string "true", not a boolean as hasChannelCenter does.
        assertEquals("true", YouAiSDKHelper.isHasExitDialog());
        assertEquals("true", YouAiSDKHelper.isHasLogout());
        assertEquals("true", YouAiSDKHelper.isHasSwitchLogin());
        YouAiSDKHelper.openChannelCenter();
        assertTrue(logged("cocos", "log by YouAiSDKHelper -> 打开用户中心"));
    }

    @Test
    public void lifecycleIsForwardedDownToTheSdk() {
        // Drives the activity through pause, stop, restart, start and resume, as when leaving and
        // coming back, then a new intent, each forwarded by AppActivity.
        game.pause().stop().restart().start().resume().newIntent(new Intent());
        game.get().onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // Ends with destroy so that onDestroy is forwarded too.
        game.pause().stop().destroy();
        // YDAccount and then BraviTorSDK log the request code.
        assertEquals(2, timesLogged("hz", "requestCode = 7"));
    }

    private static boolean logged(String tag, String message) {
        return timesLogged(tag, message) > 0;
    }

    private android.view.View view(Dialog dialog, String idName) {
        // Resolves the id by name in the game's package, as ResUtils does for the dialog's views.
        return dialog.findViewById(game.get().getResources().getIdentifier(idName, "id", game.get().getPackageName()));
    }

    private String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }
}
