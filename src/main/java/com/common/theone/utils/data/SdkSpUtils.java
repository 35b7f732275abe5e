/*
 * Static access to the private SharedPreferences file named "theone_sdk_sp". Reads check for a
 * missing init, but writes do not, so init must run before any put.
 */
package com.common.theone.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. Reads before init return the defaults.
 */
public class SdkSpUtils {

    private static SharedPreferences preferences;

    /**
     * Calling it again only swaps in the same preferences file.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("theone_sdk_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a get in the same process sees the new value
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key and a call before init both give 0.
        return preferences == null ? 0 : preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return preferences == null ? defaultValue : preferences.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // False before init or when the key is missing.
        return preferences != null && preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
