/*
 * Looks up resource ids by name and type; setPkgName must run first, since every lookup uses the
 * stored context and package.
 */
package com.u8.control;

import android.content.Context;

/**
 * Finds resources by name in the package that setPkgName was given.
 */
public class ResUtils {
    private static Context context;
    private static String pkgName;

    public static void setPkgName(Context context, String pkgName) {
        ResUtils.context = context;
        ResUtils.pkgName = pkgName;
    }

    public static int getLayoutId(String name) {
        return getResId(name, "layout");
    }

    public static int getId(String name) {
        return getResId(name, "id");
    }

    public static int getStyleId(String name) {
        return getResId(name, "style");
    }

    private static int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, pkgName);
    }
}
