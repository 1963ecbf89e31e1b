/*
 * Thin static wrapper over the Bugly CrashReport API: one call starts crash reporting using the
 * application context, two forward caught exceptions with optional extra key-value data, and one
 * forces a Java crash to check reporting.
 */
package com.dorteno.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BuglyAgent {

    public static void initSDK(Context _ctx, String _appID){
        CrashReport.initCrashReport(_ctx.getApplicationContext(), _appID, true);
    }

    public static void postException(int _category, String _errorType, String _errorMsg, String _stack){
        postException(_category, _errorType, _errorMsg, _stack, null);
    }

    public static void postException(int _category, String _errorType, String _errorMsg, String _stack, Map<String, String> extraInfo){
        CrashReport.postException(_category, _errorType, _errorMsg, _stack, extraInfo);
    }

    public static void test(){
        CrashReport.testJavaCrash();
    }
}
