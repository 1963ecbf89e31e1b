/*
 * Keeps the SDK's flags and strings in the private file yd_preferences; initPreferenceUtils must
 * run before any getter or setter.
 */
package com.u8.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved switches and role info, in one SharedPreferences file.
 */
public class PreferenceUtils {
    private static SharedPreferences preferences;

    public static void initPreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("yd_preferences", Context.MODE_PRIVATE);
    }

    public static void setPrefBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, though a later getter in the same process already
        // sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
