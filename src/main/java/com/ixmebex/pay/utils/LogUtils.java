package com.ixmebex.pay.utils;

import android.util.Log;

/**
 * The payment module's debug log, off until Payment.showLog() turns it on.
 */
public class LogUtils {

    public static boolean isShowDebugLog = false;

    public static void showLogD(String tag, String msg) {
        if (isShowDebugLog) {
            Log.d(tag, msg);
        }
    }
}
