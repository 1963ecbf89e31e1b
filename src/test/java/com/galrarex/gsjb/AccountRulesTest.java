/*
 * Checks the account rules through script messages and the requests the server recorded. Device
 * activation happens once, and a cancelled or failed sign-in yields an empty result with no login
 * report. A refused login toasts its code, and role reports map type and gender. ControlModel
 * separates success from failure, and the config reader and signer give their expected texts.
 * Counts are compared with sizes read at the start because the recorded lists grow as requests
 * arrive.
 */
package com.galrarex.gsjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravitor.account.YDAccount;
import com.taptap.sdk.TapLoginHelper;
import com.u8.control.ControlModel;
import com.u8.control.MutilChannelPackageUtils;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;
import com.u8.control.SignUtils;
import com.u8.sdk.SdkConfig;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules, branches and error paths that the account jobs rest on.
 */
public class AccountRulesTest extends ScriptSideBase {

    @Test
    public void deviceActivationIsSentOnlyOnce() throws Exception {
        List<Map<String, String>> activations = server.requests("device/active");
        int before = activations.size();
        send("initSDK", "{}");
        // settle(1500) gives the activation, which follows the initSDK answer, time to arrive
        // before the next step.
        GameHost.settle(1500);
        send("initSDK", "{}");
        GameHost.settle(1500);
        // A second initSDK sends no second activation: exactly one new entry after both.
        assertEquals(before + 1, activations.size());
    }

    @Test
    public void cancelledOrFailedSignInHandsTheGameAnEmptyResultAndSendsNoLogin() throws Exception {
        int reports = server.requests("user/login").size();
        String emptyResult = "result:{\"uid\":\"\",\"key\":\"\"}";
        send("initSDK", "{}");
        GameHost.settle(1500);
        send("login", "{}");
        // The first login ends in the cancel toast and hands the game the result with empty uid
        // and key.
        assertTrue(ShadowToast.showedToast("取消登陆"));
        assertEquals(1, timesLogged("hz", emptyResult));

        // With clientId cleared and an openid supplied, sign-in still fails: the same empty result
        // is logged a second time, nothing reaches the script's login and no user/login request is
        // sent.
        ReflectionHelpers.setStaticField(TapLoginHelper.class, "clientId", null);
        System.setProperty("taptap.openid", "tap_open_7103");
        send("login", "{}");
        assertEquals(2, timesLogged("hz", emptyResult));
        assertNull(received("login"));
        assertEquals(reports, server.requests("user/login").size());
    }

    @Test
    public void refusedLoginReportToastsItsCodeAndMessage() throws Exception {
        // login("") yields no login for the script; the refusal toast carries code 4001 and the
        // server's message.
        assertNull(login(""));
        assertTrue(ShadowToast.showedToast("登录异常 错误码:4001  错误信息:openUserId is missing"));
    }

    @Test
    public void createRoleMapsTypeAndGenderAndSkipsUnknownTypes() throws Exception {
        login("tap_open_7101");
        // Each row is type, gender, expected actionType and expected gender. Type names and the
        // digits "1", "2", "3" map to actionType 0, 1 and 2; the first gender string maps to 1,
        // the second to 2, and "?" or "" to 0.
        String[][] cases = {
            {"enterServer", "男", "0", "1"}, {"1", "女", "0", "2"}, {"createRole", "?", "1", "0"},
            {"2", "男", "1", "1"}, {"levelUp", "女", "2", "2"}, {"3", "", "2", "0"},
        };
        List<Map<String, String>> roles = server.requests("role/create");
        for (String[] c : cases) {
            YDAccount.getInstance().submitExtraData(role(c[0], c[1], true));
            GameHost.settle(0);
            assertEquals(c[0], c[2], last(roles).get("actionType"));
            assertEquals(c[0], c[3], last(roles).get("gender"));
        }
        int sent = roles.size();
        YDAccount.getInstance().submitExtraData(role("quitServer", "男", true));
        GameHost.settle(0);
        // quitServer is not a mapped type, so no role/create request is sent.
        assertEquals(sent, roles.size());
    }

    @Test
    public void createRoleTimestampFallsBackToNowOnlyForCreateRole() throws Exception {
        login("tap_open_7102");
        List<Map<String, String>> roles = server.requests("role/create");
        long now = System.currentTimeMillis();
        YDAccount.getInstance().submitExtraData(role("createRole", "男", false));
        GameHost.settle(0);
        // Without rolecreatetime, createRole sends the current time, so the value is at least the
        // time read before the call.
        assertTrue(Long.parseLong(last(roles).get("createRoleTimestamp")) >= now);

        YDAccount.getInstance().submitExtraData(role("enterServer", "男", false));
        GameHost.settle(0);
        assertEquals("0", last(roles).get("actionType"));
        // For other types a missing rolecreatetime leaves the key out of the request.
        assertFalse(last(roles).containsKey("createRoleTimestamp"));
    }

    @Test
    public void controlModelSplitsSuccessFromFailure() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_CREATE_ROLE, "uid=42&roleId=r9", answerInto(answers, "role"));
        ControlModel.getInstance().toLogin(SdkConfig.ACTIONG_REPORTLOGIN, "appID=gsjb_app&nickName=a", answerInto(answers, "login"));
        int closedPort;
        // Binding port 0 gets a free port; closing the socket leaves nothing listening there, so
        // the connect fails and ControlModel reports statusCode -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ControlModel.getInstance().getRequest("http://127.0.0.1:" + closedPort + "/account/role/create", "uid=1",
                answerInto(answers, "unreachable"));
        GameHost.settle(0);

        // Strips the "ok " or "fail " prefix that answerInto adds, which also shows which callback
        // ran.
        JSONObject content = new JSONObject(answers.get("role").substring("ok ".length()));
        assertEquals("42", content.getString("uid"));
        assertEquals("r9", content.getString("roleId"));
        JSONObject refused = new JSONObject(answers.get("login").substring("fail ".length()));
        assertEquals(4001, refused.getInt("statusCode"));
        assertEquals("openUserId is missing", refused.getString("message"));
        // A refused answer is passed on whole, so content is still present.
        assertTrue(refused.has("content"));
        JSONObject unreachable = new JSONObject(answers.get("unreachable").substring("fail ".length()));
        assertEquals(-1, unreachable.getInt("statusCode"));
    }

    @Test
    public void configInfoGivesEmptyForAMissingKeyOrFile() {
        assertEquals("user/login", MutilChannelPackageUtils.getConfigInfo(RuntimeEnvironment.getApplication(), "ydConfig", "ACTIONG_REPORTLOGIN"));
        assertEquals("", MutilChannelPackageUtils.getConfigInfo(RuntimeEnvironment.getApplication(), "ydConfig", "NO_SUCH_KEY"));
        assertEquals("", MutilChannelPackageUtils.getConfigInfo(RuntimeEnvironment.getApplication(), "noConfig", "URL_LOGIN"));
    }

    @Test
    public void paramsAreJoinedInKeyOrderAndSignedWithMd5() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("zoneId", 3);
        params.put("appID", "gsjb_app");
        params.put("nickName", "a+b");
        // The LinkedHashMap keeps the order zoneId, appID, nickName; mapToString sorts to appID,
        // nickName, zoneId and writes "a+b" unencoded.
        assertEquals("appID=gsjb_app&nickName=a+b&zoneId=3", PackageUtils.mapToString(params));
        // MD5("abc") and MD5("") from RFC 1321.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.getSign("a", "b", "c", ""));
        // getSign("a","b","c","") hashes the text "abc"; getSign16 keeps characters 8 through 23
        // of the 32-character digest.
        assertEquals("8f00b204e9800998", SignUtils.getSign16("", ""));
    }

    private static RequestCallback answerInto(Map<String, String> answers, String request) {
        return new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                answers.put(request, "ok " + content);
            }

            @Override
            public void onFail(String error) {
                answers.put(request, "fail " + error);
            }
        };
    }

    private static String role(String type, String gender, boolean withCreateTime) throws Exception {
        JSONObject role = new JSONObject().put("type", type).put("gender", gender).put("zoneid", 3)
                .put("zonename", "S3").put("roleid", "77").put("rolename", "旅人").put("rolelevel", 5)
                .put("vip", 1).put("power", 300);
        // put returns the same object, so the chain builds one role; rolecreatetime is added only
        // when asked for.
        return (withCreateTime ? role.put("rolecreatetime", 1765900000000L) : role).toString();
    }
}
