package com.unity.sb;

import android.app.Activity;

/**
 * Stand-in for an outside class that can't be had: StartActivity calls h.r(activity) first
 * thing in onCreate. The stand-in does nothing, so the activity goes on as it would.
 */
public class h {

    public static void r(Activity activity) {
    }
}
