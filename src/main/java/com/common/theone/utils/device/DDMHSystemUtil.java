/*
 * Reads the app's manifest meta-data and version through PackageManager, and fills a device model
 * with Build values. Lookups that fail give "" or null instead of throwing.
 */
package com.common.theone.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.model.DeviceCollectModel;

/**
 * Manifest meta-data, the app's version and the device's system info.
 */
public class DDMHSystemUtil {

    /**
     * The meta-data value as a string, whatever type aapt gave it; "" when absent.
     */
    public static String getMetaValue(Context context, String key) {
        // Both a failed lookup and a missing key or meta-data bundle give "".
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf turns non-string values into text, so an integer value 123 comes back
            // as "123" and true as "true".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getKeyMetaValue(Context context, String key) {
        // Same result as getMetaValue.
        return getMetaValue(context, key);
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Uses the int versionCode field, so version code 42 comes back as "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Fills the model with the device's brand, model and Android version and the app's version.
     */
    public static void setDeviceCollectModel(DeviceCollectModel model) {
        // Takes the app-wide context from TheoneSDKApplication instead of a parameter.
        Context context = TheoneSDKApplication.getContext();
        model.setBrand(Build.BRAND);
        model.setModel(Build.MODEL);
        model.setOsVersion(Build.VERSION.RELEASE);
        model.setVersionCode(getVersionCode(context));
        model.setVersionName(getVersionName(context));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 fetches only the basic package info needed for the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
