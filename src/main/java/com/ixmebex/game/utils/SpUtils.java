/*
 * Wraps one private SharedPreferences file in static methods that store and read simple values by
 * key. init must run before any other call, because every method uses the shared mPreferences
 * field and would throw a NullPointerException while it is null. Writes use commit, so they block
 * until the data is saved and return whether saving worked.
 */
package com.ixmebex.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final String FILE_NAME = "game_sp_date";
    /**
     * Set only by init; calling init again replaces it for all later calls.
     */
    private static SharedPreferences mPreferences;

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private SpUtils() {
        throw new AssertionError();
    }

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * The one-argument getters fall back to -1, null or false for a missing key, so a stored -1
     * cannot be told apart from an absent key.
     */
    public static int getInt(String key) {
       return getInt(key, -1);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
    public static int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /**
     * Unlike the put methods, remove and clearAll drop the result of commit, so a failed write
     * goes unnoticed.
     */
    public static void remove(String key) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.remove(key);
        edit.commit();
    }

    public static void clearAll() {
        mPreferences.edit().clear().commit();
    }
}
