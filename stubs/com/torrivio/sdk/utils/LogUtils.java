// STAND-IN for the ad SDK (not the project's code): its debug log.
package com.torrivio.sdk.utils;

import android.util.Log;

public class LogUtils {

    public static void showLogD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
