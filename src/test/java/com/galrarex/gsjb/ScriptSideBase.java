package com.galrarex.gsjb;

import com.cocos.lib.JsbBridgeWrapper;
import com.meldelia.sdk.YouAiSDKHelper;

import accountserver.AccountServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the host's start, the game's activity, and the script side of the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScriptSideBase {
    protected final List<String> toScript = new CopyOnWriteArrayList<>();
    protected AccountServer server;
    protected ActivityController<AppActivity> game;

    @Before
    public void startGame() throws Exception {
        server = GameHost.startHost();
        // The bridge's state is static and outlives the activity of an earlier test.
        ReflectionHelpers.setStaticField(YouAiSDKHelper.class, "_bInitSdk", false);
        ReflectionHelpers.setStaticField(YouAiSDKHelper.class, "birthdayValue", "");
        System.clearProperty("taptap.openid");
        System.clearProperty("taptap.name");
        JsbBridgeWrapper.getInstance().addNativeEventListener("platformMsg", toScript::add);
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    protected static void send(String method, String data) throws InterruptedException {
        JsbBridgeWrapper.getInstance().dispatchEventToNative("platformMsg",
                "{\"method\":\"" + method + "\",\"data\":" + data + "}");
        GameHost.settle(0);
    }

    /** The data of the last platformMsg with that method that reached the script, or null. */
    protected JSONObject received(String method) throws JSONException {
        JSONObject found = null;
        for (String event : toScript) {
            JSONObject message = new JSONObject(event);
            if (message.getString("method").equals(method)) {
                found = message.getJSONObject("data");
            }
        }
        return found;
    }

    /** initSDK, the device activation 1.5 s later, then login as the TapTap player with that open id. */
    protected JSONObject login(String openid) throws Exception {
        System.setProperty("taptap.openid", openid);
        System.setProperty("taptap.name", "星河旅人");
        send("initSDK", "{}");
        GameHost.settle(1500);
        send("login", "{}");
        return received("login");
    }

    /** How many times that message was logged under that tag. */
    protected static long timesLogged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    protected static Map<String, String> last(List<Map<String, String>> records) {
        return records.get(records.size() - 1);
    }
}
