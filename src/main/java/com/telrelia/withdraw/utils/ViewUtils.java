/*
 * Converts dp to pixels with the app's density, rounding to nearest, e.g. 1.5dp at density 3 gives
 * 5.
 */
package com.telrelia.withdraw.utils;

import com.telrelia.withdraw.WithDraw;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    public static int dp2px(float dp) {
        float scale = WithDraw.get().getApp().getResources().getDisplayMetrics().density;
        return (int) (dp >= 0 ? dp * scale + 0.5f*1 : dp * scale - 0.5f*1);
    }

}
