/*
 * Writes analytics messages to the Android log at info level, always, with no debug switch.
 */
package com.ixmebex.analytics.log;

import android.util.Log;

public final class AnalyticsLog {

    private AnalyticsLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
