package com.ixmebex.analytics.log;

import android.util.Log;

/**
 * Short log helpers the common SDK calls: d for details, e for notable steps and failures.
 */
public final class SdkLog {

    private SdkLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
