package com.u8.control;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the packaged config file and the channel that the manifest's meta-data names.
 */
public class MutilChannelPackageUtils {
    private static final String CHANNEL_KEY = "YD_CHANNEL";
    private static Context appContext;

    /**
     * The asset fileName holds one KEY=value a line; a missing key or file gives "".
     */
    public static String getConfigInfo(Context context, String fileName, String key) {
        appContext = context.getApplicationContext();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int split = line.indexOf('=');
                if (split > 0 && line.substring(0, split).trim().equals(key)) {
                    return line.substring(split + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannelFromMeta(Context context) {
        appContext = context.getApplicationContext();
        try {
            return appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(CHANNEL_KEY, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Uses the application context of the last call that was given one.
     */
    public static String getChannelFromMeta() {
        return getChannelFromMeta(appContext);
    }
}
