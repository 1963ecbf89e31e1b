package com.u8.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's OAID and the app and device facts that server reports carry.
 */
public class PackageUtils {
    public static String oaid = "";

    /**
     * Loads the OAID provider; initMiitHelper asks it for the id afterwards.
     */
    public static void loadLibrary(Context context) {
        MdidSdkHelper.InitEntry(context);
    }

    public static void initMiitHelper(Context context) {
        MdidSdkHelper.InitSdk(context, false, new MdidSdkHelper.IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, String id) {
                if (isSupport) {
                    oaid = id;
                }
            }
        });
    }

    /**
     * A JSON object text of the package, its version, the device model and the OS version.
     */
    public static String buildExt(Activity activity) {
        JSONObject ext = new JSONObject();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            ext.put("package", info.packageName);
            ext.put("version", info.versionName);
            ext.put("versionCode", info.versionCode);
            ext.put("model", Build.MODEL);
            ext.put("osVersion", Build.VERSION.RELEASE);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * k=v pairs joined by &amp;, keys in sorted order, so that a sign over the text can be made again.
     */
    public static String mapToString(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
