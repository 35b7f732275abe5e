package com.ixmebex.game.utils;

import android.app.Activity;

import com.ixmebex.game.ui.CustomProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

public class JudgeUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;
    // One loading dialog per activity; a dismissed CustomProgressDialog cannot be shown again, so
    // stopLoading drops it and the next showLoading builds a new one.
    private static final Map<Activity, CustomProgressDialog> LOADINGS = new WeakHashMap<>();

    /**
     * True when called again within 500 ms of the last accepted call.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CustomProgressDialog dialog = LOADINGS.get(activity);
        if (dialog == null) {
            dialog = new CustomProgressDialog(activity);
            LOADINGS.put(activity, dialog);
        }
        dialog.show();
    }

    public static void stopLoading(Activity activity) {
        CustomProgressDialog dialog = LOADINGS.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
