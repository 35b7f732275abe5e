package com.ixmebex.analytics.h;

import android.util.Log;

/**
 * Short log helpers the common SDK calls: a for details, b for notable steps and failures.
 */
public final class b {

    private b() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
