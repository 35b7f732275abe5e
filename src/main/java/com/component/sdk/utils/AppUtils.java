/*
 * Static helpers for other apps: a package-installed check, and opening a URL either in the Taobao
 * app or in whatever app handles it.
 */
package com.component.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra data; the only thing that matters is whether the lookup
            // throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the coupon link in the Taobao app: its own scheme in place of http(s).
     */
    public static void jumpToTaoBao(Context context, String url) {
        String link = url.replaceFirst("^https?://", "taobao://");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Pinned to the Taobao package, so when that app is missing startActivity throws
        // ActivityNotFoundException instead of falling back to a browser.
        intent.setPackage("com.taobao.taobao");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
