package com.ixmebex.game.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.WindowInsets;

import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.component.sdk.utils.ViewUtils;

/**
 * App, device and screen facts for the bridge and its screens.
 */
public class SystemUtils {

    public static String getKeyMetaValue(Context context, String key) {
        return DDMHSystemUtil.getKeyMetaValue(context, key);
    }

    public static int dip2px(Context context, float dpValue) {
        return ViewUtils.dp2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return ViewUtils.px2dp(context, pxValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Closes the task the activity runs in, so the game behind it closes too.
     */
    public static void exitAPP(Activity activity) {
        activity.finishAndRemoveTask();
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getVersionName(Context context) {
        return DDMHSystemUtil.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceBrand() {
        return ConfigUtils.getDeviceBrand();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when the window reports a display cutout (API 28 and up).
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Whether the package named in "value" is installed, as {"value":"true"} or {"value":"false"}.
     */
    public static String isInstallApp(Activity activity, String json) {
        String packageName = JsonUtils.getJsonValue("value", json);
        boolean installed = false;
        if (packageName != null && !packageName.isEmpty()) {
            try {
                activity.getPackageManager().getPackageInfo(packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return JsonUtils.toJsonObject("value", installed + "");
    }

    /**
     * Opens this app's page in the app store.
     */
    public static void appUpdate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("SystemUtils", "appUpdate: no app store");
        }
    }
}
