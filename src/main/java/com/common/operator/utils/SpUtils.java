/*
 * Keeps key/value pairs in one private SharedPreferences file named operatorSpdata, held in a
 * static field that init fills once. Typed put and get pairs wrap the editor with synchronous
 * commit. The named accessors below them store the phone number, operator, redirect type, ring
 * list, operator info and a list of cached URLs, serializing objects to JSON with Gson. init must
 * run before any other call. Until it does, the getters and putString return fixed fallbacks, and
 * the other put methods need the field set.
 */
package com.common.operator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.common.operator.entity.OperatorInfo;
import com.common.operator.entity.OperatorRingInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * SpUtils 存储工具类
 */
public class SpUtils {
    /**
     * Only static members are meant to be used; the constructor throws if it is ever invoked.
     */
    private SpUtils() {
        throw new AssertionError();
    }

    private static SharedPreferences mPreferences;
    private static String SHARED_PREFERENCES_NAME = "operatorSpdata";

    public static void init(Context context) {
        // Later calls keep the first preferences instance, whatever context they pass.
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 存String
     *
     * @param key   A suitable key for your key/value pair
     * @param value An object or null
     */
    public static boolean putString(String key, String value) {
        if (mPreferences == null) return false;
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return edit.commit();
    }


    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * @param defValue A suitable object or null
     */
    public static String getString(String key, String defValue) {
        // Before init this returns "", not defValue; after init, getString(key) returns null for a
        // missing key.
        if (mPreferences == null) return "";
        return mPreferences.getString(key, defValue);
    }


    /**
     * 存int
     */
    public static boolean putInt(String key, int value) {
        // Requires init, since mPreferences is used here without a null check; the same holds for
        // putLong, putFloat and putBoolean.
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * 取int
     */
    public static int getInt(String key) {
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        // Before init the fallback is 0 rather than defValue, so getInt(key) gives 0 there but -1
        // for a missing key after init.
        if (mPreferences == null) return 0;
        return mPreferences.getInt(key, defValue);
    }

    /**
     * long 存
     */
    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * long 取
     */
    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static long getLong(String key, long defValue) {
        if (mPreferences == null) return 0;
        return mPreferences.getLong(key, defValue);
    }

    /**
     * float 存
     */
    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    /**
     * float 取
     */
    public static float getFloat(String key) {
        return getFloat(key, -1);
    }


    public static float getFloat(String key, float defValue) {
        if (mPreferences == null) return 0;
        return mPreferences.getFloat(key, defValue);
    }


    /**
     * boolean 存
     */
    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * boolean 取
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }


    public static boolean getBoolean(String key, boolean defValue) {
        if (mPreferences == null) return false;
        return mPreferences.getBoolean(key, defValue);
    }


    /****************phone******************/

    public static void setPhone(String phone) {
        // A null phone is ignored rather than clearing the stored value.
        if (phone == null) return;
        putString("phone", phone);
    }

    public static String getPhone() {
        return getString("phone", "");
    }

    public static void setPhoneOperator(String phoneOperator) {
        putString("phoneOperator", phoneOperator);
    }

    public static String getPhoneOperator() {
        return getString("phoneOperator", "");
    }

    public static void setRedirectType(int redirectType) {
        putInt("redirectType", redirectType);
    }


    public static int getRedirectType() {
        // A redirect type that was never stored reads as 1.
        return getInt("redirectType", 1);
    }

    /**
     * 保存铃声信息列表
     */
    public static void setRingUrl(List<OperatorRingInfo> ringInfoList) {
        // A null or empty list leaves any earlier stored list unchanged.
        if (ringInfoList != null && ringInfoList.size() > 0) {
            putString("ringInfoList", new Gson().toJson(ringInfoList));
        }
    }

    /**
     * 获取铃声信息列表
     */
    public static List<OperatorRingInfo> getRingInfo() {
        String ringInfoListString = getString("ringInfoList", "");
        if (TextUtils.isEmpty(ringInfoListString)) {
            // Returns null both when nothing is stored and before init.
            return null;
        } else {
            // The TypeToken keeps the element type, so Gson builds OperatorRingInfo objects rather
            // than generic maps.
            return new Gson().fromJson(ringInfoListString, new TypeToken<List<OperatorRingInfo>>(){}.getType());
        }
    }

    public static void setCUCCInfo(OperatorInfo operatorInfo) {
        if (operatorInfo != null) {
            putString("cuccinfo", new Gson().toJson(operatorInfo));
        }
    }

    public static OperatorInfo getCUCCInfo() {
        String info = getString("cuccinfo", "");
        if (!TextUtils.isEmpty(info)) {
            return new Gson().fromJson(info, OperatorInfo.class);
        }
        return null;
    }

    public static void setInitPhone(String phone) {
        if (phone == null) return;
        putString("initPhone", phone);
    }

    public static String getInitPhone() {
        return getString("initPhone", "");
    }

    public static boolean isCache(String url) {
        // Stored URLs form one semicolon-separated string. The check is a substring match, so a
        // URL that is part of a longer stored URL also counts as cached.
        String cache = getString("cacheUrl");
        Log.d("cacheUrl", "isCache: " + url);
        if (cache != null && cache.contains(url)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setCache(String url) {
        // A null or empty url clears the list. Otherwise the url is appended after a semicolon:
        // "a" then "b" stores "a;b", while a first URL is stored alone.
        if (TextUtils.isEmpty(url)) {
            putString("cacheUrl", "");
        } else {
            String cache = getString("cacheUrl");
            if (!TextUtils.isEmpty(cache)) {
                url = cache + ";" + url;
                putString("cacheUrl", url);
            }
            putString("cacheUrl", url);
        }
    }
}
