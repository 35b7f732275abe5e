/*
 * Converts dp values to pixels using the application's display density.
 */
package com.telrelia.aliauth.utils;

import com.telrelia.aliauth.AliAuthManager;

public class ViewUtils {

    private static final String TAG = "ViewUtils";


    public static int dp2px(float dp) {
        float density = AliAuthManager.get().getApp().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10dp at density 2.75 gives 27.5+0.5=28, and -10dp gives -28.
        return (int) (dp * density + ((dp >= 0) ? 0.5f : -0.5f));
    }
}
