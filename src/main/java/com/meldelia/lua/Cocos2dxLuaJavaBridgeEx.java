/*
 * Sends a JSON payload to the script side as a string event named by func; the first method skips
 * an empty name and logs the payload, the second always dispatches.
 */
package com.meldelia.lua;

import android.util.Log;

import com.cocos.lib.JsbBridgeWrapper;

import org.json.JSONObject;

public class Cocos2dxLuaJavaBridgeEx {

	public static void callLuaFunction(String func, JSONObject params) {
		String temp = params.toString();
		if (!"".equals(func)) {
			Log.i("cocos debug info",temp);
			JsbBridgeWrapper.getInstance().dispatchEventToScript(func, temp);	
		}
	}
	
	public static void callLuaFunctionOnGLThread(String func, JSONObject params) {
		String temp = params.toString();
		JsbBridgeWrapper.getInstance().dispatchEventToScript(func, temp);
	}
}
