// STAND-IN for an outside class that can't be had (not the project's code): StartActivity calls
// h.r(activity) first thing in onCreate. The stand-in does nothing, so the activity goes on as it would.
package com.unity.sb;

import android.app.Activity;

public class h {

    public static void r(Activity activity) {
    }
}
