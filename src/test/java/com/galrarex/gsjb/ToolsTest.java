/*
 * Exercises YDTool's word check and its privacy and notice lookups against the account server that
 * ScriptSideBase starts, along with BuglyAgent's crash table, the Lua bridge's event dispatch, the
 * binder callback stub and the TapTap licence settings. Each YDTool call reports through one
 * shared listener into results. GameHost.settle after a call gives the network thread time to
 * deliver before the assertion. Where a test points SdkConfig.URL_LOGIN elsewhere, it does so only
 * after the calls that must still reach the account server.
 */
package com.galrarex.gsjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Parcel;

import com.bravitor.account.OnResultListener;
import com.bravitor.account.YDTool;
import com.cocos.lib.JsbBridgeWrapper;
import com.dorteno.bugly.BuglyAgent;
import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;
import com.sun.net.httpserver.HttpServer;
import com.taptap.pay.sdk.library.Settings;
import com.u8.sdk.SdkConfig;

import app.service.callback.ResultCallback;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The public calls for the game's other code: YDTool against the account server, Bugly, the Lua
 * bridge, and what compiles as it is.
 */
public class ToolsTest extends ScriptSideBase {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time and holds
     * only that test's answers, in arrival order.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Each answer is recorded as the result code, a space and the message, for example "2 check
     * success".
     */
    private final OnResultListener listener = (code, msg) -> results.add(code + " " + msg);

    @Test
    public void sensitiveWordsAreCountedByTheServer() throws Exception {
        // Two words the server counts, plus 296 filler characters, make exactly 300 characters,
        // which is still accepted; the next test shows that 301 is refused.
        String words = "外挂" + "代练" + "好".repeat(296);
        YDTool.getInstance().isSensitiveWords("gsjb_app", "gsjb_open_key", words, listener);
        GameHost.settle(0);
        // The code 2 is the server's count of listed words found in the text; the server counts
        // each listed word once, however often it appears.
        assertEquals(List.of("2 check success"), results);
    }

    @Test
    public void sensitiveWordsRefuseEmptyAndLongTextAndReportFailedChecks() throws Exception {
        // The empty text and the 301-character text are expected to be refused with -1, and the
        // assertion expects those two answers first, ahead of both network answers.
        YDTool.getInstance().isSensitiveWords("gsjb_app", "gsjb_open_key", "", listener);
        YDTool.getInstance().isSensitiveWords("gsjb_app", "gsjb_open_key", "好".repeat(301), listener);
        // The account server serves only the /account/ context, so the JDK server answers 404 to
        // any path under /missing/, which the check reports as "check fail:404".
        SdkConfig.URL_LOGIN = "http://127.0.0.1:18765/missing/";
        YDTool.getInstance().isSensitiveWords("gsjb_app", "gsjb_open_key", "外挂", listener);
        GameHost.settle(0);
        // A second server on a free loopback port answers status 200 with content that lacks a
        // result, which is expected to give "0 check fail" rather than a count.
        HttpServer countless = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        countless.createContext("/", exchange -> {
            byte[] body = "{\"statusCode\":200,\"content\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        countless.start();
        SdkConfig.URL_LOGIN = "http://127.0.0.1:" + countless.getAddress().getPort() + "/account/";
        YDTool.getInstance().isSensitiveWords("gsjb_app", "gsjb_open_key", "外挂", listener);
        GameHost.settle(0);
        countless.stop(0);
        assertEquals(List.of("-1 words is empty", "-1 words is too long", "0 check fail:404", "0 check fail"), results);
    }

    @Test
    public void privacyAndNoticeSwitchesComeFromTheServerByType() throws Exception {
        // Settling after each call keeps the three answers in call order, because the list is only
        // appended to as each answer arrives.
        YDTool.getInstance().getPrivacyInfo("gsjb_app", "gsjb_open_key", "taptap", listener);
        GameHost.settle(0);
        YDTool.getInstance().getPrivacyCheckInfo("gsjb_app", "gsjb_open_key", "taptap", listener);
        GameHost.settle(0);
        YDTool.getInstance().getNoticeInfo("gsjb_app", "gsjb_open_key", "taptap", listener);
        GameHost.settle(0);
        assertEquals(List.of("1 status open", "0 status close", "1 http://127.0.0.1:18765/agree/notice.html"), results);
    }

    @Test
    public void privacyRefusesEmptyAppIdEmptyInfosAndFailedRequests() throws Exception {
        YDTool.getInstance().getPrivacyCheckInfo("", "gsjb_open_key", "taptap", listener);
        // other_app matches no line of the server's agree data, so the content holds an empty
        // agreeInfos array; the test expects that to be reported as "agreeInfos null".
        YDTool.getInstance().getNoticeInfo("other_app", "gsjb_open_key", "taptap", listener);
        GameHost.settle(0);
        SdkConfig.URL_LOGIN = "http://127.0.0.1:18765/missing/";
        YDTool.getInstance().getPrivacyInfo("gsjb_app", "gsjb_open_key", "taptap", listener);
        GameHost.settle(0);
        assertEquals(List.of("-1 appId is empty", "-1 agreeInfos null", "-1 status error:404"), results);
    }

    @Test
    public void buglyRecordsAPostedExceptionAndItsTestCrashes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BuglyAgent.initSDK(game.get(), "gsjb_bugly");
        GameHost.settle(0);
        assertEquals(0, crashRecords(app));
        BuglyAgent.postException(4, "LuaError", "attempt to index a nil value", "main.lua:12");
        // postException writes its record in the background, so the test polls for at most 50 ×
        // 100 ms = 5 s before asserting the single record.
        for (int i = 0; i < 50 && crashRecords(app) == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, crashRecords(app));
        // BuglyAgent.test is expected to throw a RuntimeException, and here it is called directly
        // rather than through the crash table.
        assertThrows(RuntimeException.class, BuglyAgent::test);
    }

    @Test
    public void luaCallsReachTheScriptUnderTheirEventName() throws Exception {
        List<String> heard = new ArrayList<>();
        JsbBridgeWrapper.getInstance().addNativeEventListener("onPush", arg -> heard.add("onPush " + arg));
        // A listener on the empty event name checks that a call with an empty function name is not
        // delivered; the expected list has no "unnamed" entry.
        JsbBridgeWrapper.getInstance().addNativeEventListener("", arg -> heard.add("unnamed " + arg));
        JsbBridgeWrapper.getInstance().addNativeEventListener("onPushGL", arg -> heard.add("onPushGL " + arg));
        Cocos2dxLuaJavaBridgeEx.callLuaFunction("onPush", new JSONObject().put("n", 1));
        Cocos2dxLuaJavaBridgeEx.callLuaFunction("", new JSONObject().put("n", 2));
        Cocos2dxLuaJavaBridgeEx.callLuaFunctionOnGLThread("onPushGL", new JSONObject().put("n", 3));
        // No settle comes before this assertion, so both delivered calls, including the one for
        // the GL thread, must reach their listeners before the calls return.
        assertEquals(List.of("onPush {\"n\":1}", "onPushGL {\"n\":3}"), heard);
    }

    @Test
    public void resultCallbackCrossesTheBinderAndNamesItsInterface() throws Exception {
        List<Integer> delivered = new ArrayList<>();
        ResultCallback.ResultCallbackStub stub = new ResultCallback.ResultCallbackStub() {
            @Override
            public void onResultBack(int result) {
                delivered.add(result);
            }
        };
        // For a binder in the same process, asInterface gives back the stub itself rather than a
        // proxy.
        assertSame(stub, ResultCallback.ResultCallbackStub.asInterface(stub));
        new ResultCallback.ResultCallbackStub.ResultCallbackProxy(stub).onResultBack(5);
        assertEquals(List.of(5), delivered);

        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION writes the interface descriptor into the reply without calling
        // onResultBack, which is why delivered still holds only the 5.
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        assertEquals("com.play.taptap.service.ICallback", reply.readString());
        assertEquals(List.of(5), delivered);
    }

    @Test
    public void licenceHoldsFiveDaysUnlessRenewed() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Settings.getLicensed(app));
        Settings.setLicensedDate(app);
        Settings.savePurchaseData(app, "{\"goods\":\"g5\"}");
        assertTrue(Settings.getLicensed(app));
        assertEquals("{\"goods\":\"g5\"}", Settings.getPurchaseData(app));

        // Both stored dates are backdated to six days ago, past the five days the licence holds,
        // so the licence and the stored purchase data both lapse.
        long sixDaysAgo = System.currentTimeMillis() - Duration.ofDays(6).toMillis();
        app.getSharedPreferences("tap_license", Context.MODE_PRIVATE).edit()
                .putLong("last_license_date", sixDaysAgo).putLong("last_purchased_date", sixDaysAgo).commit();
        assertFalse(Settings.getLicensed(app));
        assertNull(Settings.getPurchaseData(app));
        // Renewal makes the licence hold again even though the stored dates were backdated.
        Settings.setLicensedDateAfterFiveDays(app);
        assertTrue(Settings.getLicensed(app));
    }

    private static int crashRecords(Application app) {
        // This is called only after BuglyAgent.initSDK and a settle, which the test relies on to
        // have created the t_cr table. count(*) always gives one row, so moveToNext finds a row
        // even when the table is empty.
        SQLiteDatabase database = app.openOrCreateDatabase("bugly_db_", 0, null);
        try (Cursor count = database.rawQuery("select count(*) from t_cr", null)) {
            count.moveToNext();
            return count.getInt(0);
        }
    }
}
