/*
 * Static screen helpers. Width and height are read in pixels from the default display on every
 * call. The status bar height comes from the framework's "status_bar_height" dimen and is cached
 * in a static field after the first nonzero read.
 */
package com.telrelia.withdraw.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    //避免每次都要调用方法获取高度
    private static int mStatusBarHeight = 0;


    private ScreenUtils() {
        // Throwing here also stops instances being made through reflection, since the class offers
        // only static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        //只获取一次
        if (mStatusBarHeight != 0) {
            // Zero means "not loaded yet", so a device that reports a zero height is queried again
            // on every call.
            return mStatusBarHeight;
        }
        // getIdentifier returns 0 when the framework has no resource by this name, which is why
        // only positive ids are used.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            return mStatusBarHeight;
        }
        // This result is not cached, so later calls retry the lookup.
        return 0;
    }

}
