package com.ixmebex.risk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmebex.risk.entity.ConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static SharedPreferences store; init must run before any write or any getLong call.
 */
public class SpUtils {
    private static String SHARED_PREFERENCES_NAME = "RiskControlData";
    private static SharedPreferences mPreferences;

    private SpUtils() {
        throw new AssertionError();
    }

    private static Gson gson = new Gson();

    /**
     * 初始化 SharedPreferences
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The first context wins; later init calls are ignored.
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 向SharedPreferences中写入boolean数据
     *
     * @param key   键
     * @param value 值
     */
    public static boolean putBoolean(String key, boolean value) {
        // Before init, putBoolean and the boolean, float, int and string getters return false, 0,
        // 0 or "" and ignore defaultValue, while the other putters and getLong throw
        // NullPointerException.
        if (mPreferences == null) return false;

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and reports whether the write succeeded.
        return editor.commit();
    }

    /**
     * 向SharedPreferences中读取boolean数据
     *
     * @param key 键
     * @return 读取的值
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 向SharedPreferences中读取boolean数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 读取的值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (mPreferences == null) return false;

        return mPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 向SharedPreferences中写入float数据
     *
     * @param key   键
     * @param value 值
     */
    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 向SharedPreferences中读取float数据
     *
     * @param key 键
     * @return 读取的值
     */
    public static float getFloat(String key) {
        // A missing key reads as -1.
        return getFloat(key, -1);
    }

    /**
     * 向SharedPreferences中读取float数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 读取的值
     */
    public static float getFloat(String key, float defaultValue) {
        if (mPreferences == null) return 0f;

        return mPreferences.getFloat(key, defaultValue);
    }

    /**
     * 向SharedPreferences中写入int数据
     *
     * @param key   键
     * @param value 值
     */
    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 向SharedPreferences中读取int数据
     *
     * @param key 键
     * @return 读取的值
     */
    public static int getInt(String key) {
        return getInt(key, -1);
    }

    /**
     * 向SharedPreferences中读取int数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 读取的值
     */
    public static int getInt(String key, int defaultValue) {
        if (mPreferences == null) return 0;

        return mPreferences.getInt(key, defaultValue);
    }

    /**
     * 向SharedPreferences中写入long数据
     *
     * @param key   键
     * @param value 值
     */
    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 向SharedPreferences中读取long数据
     *
     * @param key 键
     * @return 读取的值
     */
    public static long getLong(String key) {
        return getLong(key, -1);
    }

    /**
     * 向SharedPreferences中读取long数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 读取的值
     */
    public static long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    /**
     * 向SharedPreferences中写入string数据
     *
     * @param key   键
     * @param value 值
     */
    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 向SharedPreferences中读取string数据
     *
     * @param key 键
     * @return 读取的值
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * 向SharedPreferences中读取string数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 读取的值
     */
    public static String getString(String key, String defaultValue) {
        // Before init this returns "" instead of defaultValue; callers that use TextUtils.isEmpty
        // treat both the same way.
        if (mPreferences == null) return "";
        return mPreferences.getString(key, defaultValue);
    }

    public static String getAccessListMd5() {
        return getString("accessList");
    }

    public static void putAccessListMd5(String accessListMd5) {
        putString("accessList", accessListMd5);
    }

    public static String getMd5black() {
        return getString("md5Black");
    }

    public static void putMd5black(String md5Black) {
        putString("md5Black", md5Black);
    }

    /**
     * Null when nothing is stored; otherwise the stored JSON array is parsed, and malformed JSON
     * gives an empty list.
     */
    public static List<String> getBlackList() {
        String string = getString("blackList");
        if (!TextUtils.isEmpty(string)) {
            return getArray(string, String.class);
        }
        return null;
    }

    public static void putBlackList(List<String> list) {
        // A null or empty list is not written, so the previous blacklist stays.
        if (list != null && list.size() > 0) {
            putString("blackList", gson.toJson(list));
        }
    }


    public static ConfigBean getConfig() {
        String configBean = getString("config");
        if (!TextUtils.isEmpty(configBean)) {
            return gson.fromJson(configBean, ConfigBean.class);
        }
        return null;
    }

    public static void putConfig(ConfigBean config) {
        // A null config leaves the stored one unchanged.
        if (config != null) {
            SpUtils.putString("config", gson.toJson(config));
        }
    }

    /**
     * 将存入的 json 转化为相应的 object 对象
     *
     * @param result 原 json
     * @param <T>    泛型类型
     * @return 转化好的list
     */
    public static <T> List<T> getArray(String result, Class<T> clz) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // The element type comes from the JSON, not from clz, so a JSON string array comes
            // back as strings.
            list = gson.fromJson(result, new TypeToken<List<T>>() {
            }.getType());
        } catch (Exception e) {
            //解析异常
        }
        return list;
    }

    public static boolean isDebug() {
        return getBoolean("isDebug");
    }

    public static void setDebug(boolean debug) {
        putBoolean("isDebug", debug);
    }

    public static void setShowTime(long time) {
        putLong("lastShowTime", time);
    }

    public static long lastShowTime() {
        // Returns 0 when never set.
        return getLong("lastShowTime", 0L);
    }

}
