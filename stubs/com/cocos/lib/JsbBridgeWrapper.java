package com.cocos.lib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos engine's script bridge (the engine is not rebuilt here). Native code
 * hears script events through addScriptEventListener and sends to the script with
 * dispatchEventToScript; the script side, played by a host, does the opposite with
 * addNativeEventListener and dispatchEventToNative. Events are handed on at once, on the caller's
 * thread.
 */
public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();

    private final Map<String, List<OnScriptEventListener>> nativeSide = new ConcurrentHashMap<>();
    private final Map<String, List<OnScriptEventListener>> scriptSide = new ConcurrentHashMap<>();

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners(nativeSide, eventName).add(listener);
    }

    public void dispatchEventToScript(String eventName, String arg) {
        for (OnScriptEventListener listener : listeners(scriptSide, eventName)) {
            listener.onScriptEvent(arg);
        }
    }

    /** Script side: hears what native code dispatches to the script. */
    public void addNativeEventListener(String eventName, OnScriptEventListener listener) {
        listeners(scriptSide, eventName).add(listener);
    }

    /** Script side: sends an event to native code. */
    public void dispatchEventToNative(String eventName, String arg) {
        for (OnScriptEventListener listener : listeners(nativeSide, eventName)) {
            listener.onScriptEvent(arg);
        }
    }

    /** Engine side: forgets every listener, as an engine restart does. */
    public void removeAllListeners() {
        nativeSide.clear();
        scriptSide.clear();
    }

    private static List<OnScriptEventListener> listeners(Map<String, List<OnScriptEventListener>> side, String eventName) {
        return side.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>());
    }
}
