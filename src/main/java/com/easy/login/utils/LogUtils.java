package com.easy.login.utils;

import android.util.Log;

/**
 * The login's logs; debug logs only while isShowDebugLog (LoginTool.Builder's isDebug).
 */
public class LogUtils {

    public static boolean isShowDebugLog = false;

    public static void showLogD(String tag, String msg) {
        if (isShowDebugLog) Log.d(tag, msg);
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
