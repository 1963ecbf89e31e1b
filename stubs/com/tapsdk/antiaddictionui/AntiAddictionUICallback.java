package com.tapsdk.antiaddictionui;

import java.util.Map;

/**
 * Stand-in for the anti-addiction check's callback (a sign-in service, not rebuilt here).
 */
public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
