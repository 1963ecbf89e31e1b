package com.galrarex.gsjb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.lib.JsbBridgeWrapper;
import com.meldelia.sdk.YouAiSDKHelper;
import com.u8.sdk.SdkConfig;

import accountserver.AccountServer;

import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command's host: runs AppActivity under Robolectric with the stand-ins and the account
 * server stand-in, and plays the engine's script side from a session file (-Dsession=…, by default
 * src/test/resources/example-session.txt), printing what reaches the script, the toasts and the
 * dialogs. Session lines:
 * <pre>
 * account OPENID NAME   the player that TapTap sign-in signs in
 * send JSON             the script sends JSON on platformMsg
 * call METHOD [ARG]     the script calls a public static method of YouAiSDKHelper
 * wait MS               game time passes
 * press TEXT            the player presses the dialog button that reads TEXT
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private int toastsSeen;
    private Dialog dialogSeen;

    @Test
    public void play() throws Exception {
        startHost();
        JsbBridgeWrapper.getInstance().addNativeEventListener("platformMsg",
                arg -> System.out.println("script <- platformMsg " + arg));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session",
                "src/test/resources/example-session.txt")), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1].trim() : "";
            long millis = 0;
            switch (words[0]) {
                case "account":
                    String[] account = rest.split(" ", 2);
                    System.setProperty("taptap.openid", account[0]);
                    System.setProperty("taptap.name", account.length > 1 ? account[1] : account[0]);
                    break;
                case "send":
                    System.out.println("script -> platformMsg " + rest);
                    JsbBridgeWrapper.getInstance().dispatchEventToNative("platformMsg", rest);
                    break;
                case "call":
                    System.out.println("script -> " + rest + " = " + call(rest));
                    break;
                case "wait":
                    millis = Long.parseLong(rest);
                    break;
                case "press":
                    System.out.println("player presses " + rest);
                    press(rest);
                    break;
                default:
                    continue;
            }
            settle(millis);
            report(activity);
        }
    }

    /**
     * The host's part of a start: the account server stand-in on the port that ydConfig names, a
     * clean engine bridge, and a signing certificate for the installed package.
     */
    public static AccountServer startHost() throws Exception {
        JsbBridgeWrapper.getInstance().removeAllListeners();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("host certificate".getBytes(StandardCharsets.UTF_8))};
        return AccountServer.start(URI.create(SdkConfig.URL_LOGIN).getPort());
    }

    /** Lets game time pass, then lets the game and network threads hand their work back. */
    public static void settle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object call(String text) throws Exception {
        String[] parts = text.split(" ", 2);
        for (Method method : YouAiSDKHelper.class.getMethods()) {
            if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
                if (parts.length == 1) {
                    return method.invoke(null);
                }
                Class<?> type = method.getParameterTypes()[0];
                return method.invoke(null, type == int.class ? Integer.valueOf(parts[1]) : parts[1]);
            }
        }
        throw new IllegalArgumentException("YouAiSDKHelper has no static " + text);
    }

    private void press(String text) {
        for (View view : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
            }
        }
    }

    private void report(AppActivity activity) {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            StringBuilder shown = new StringBuilder("dialog:");
            for (View view : views(dialog.getWindow().getDecorView())) {
                if (view instanceof TextView) {
                    shown.append(view instanceof Button ? " [" : " ").append(((TextView) view).getText())
                            .append(view instanceof Button ? "]" : "");
                }
            }
            System.out.println(shown);
        } else if (dialog != null && dialog == dialogSeen && !dialog.isShowing()) {
            dialogSeen = null;
            System.out.println("dialog closed");
        }
        if (activity.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("activity finished, process ended");
        }
    }

    private static List<View> views(View root) {
        List<View> found = new java.util.ArrayList<>();
        found.add(root);
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) found.get(i);
                for (int child = 0; child < group.getChildCount(); child++) {
                    found.add(group.getChildAt(child));
                }
            }
        }
        return found;
    }
}
