package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device vendor's OAID (anonymous device id) provider, which no registry serves.
 * The device's OAID is a random id made once and kept on the device.
 */
public class MdidSdkHelper {
    public interface IIdentifierListener {
        void OnSupport(boolean isSupport, String oaid);
    }

    private static SharedPreferences store;

    /** Loads the provider; until then InitSdk answers -1 and calls no listener. */
    public static void InitEntry(Context context) {
        store = context.getSharedPreferences("oaid_provider", Context.MODE_PRIVATE);
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (store == null) {
            return -1;
        }
        String oaid = store.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            store.edit().putString("oaid", oaid).apply();
        }
        listener.OnSupport(true, oaid);
        return 0;
    }
}
