package com.component.sdk.data.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashSet;

/**
 * <b>Attention</b><p>
 * To use this SPHelper to save object, you must make sure that
 * you have added gson library dependency in your {@code build.gradle}.
 * <p>
 * Add this line of code below to the build.gradle:
 * <pre>{@code
 * dependencies {
 *     “com.google.code.gson:gson:latest-version”
 * }
 * }</pre>
 */
public class SPHelper {

    /**
     * File name of the shared store. Renaming it leaves values saved earlier behind in the old
     * file.
     */
    private static final String SHARED_PREF_NAME = "TheOneAdData";

    private SharedPreferences mPref;
    private static SPHelper mHelper;

    /**
     * Takes the application context so the cached helper holds no reference to an Activity.
     */
    private SPHelper(Context context) {
        mPref = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Not synchronized; here it is reached through PreferencesManager's locked constructor. Once
     * built, later calls ignore their context argument.
     */
    static SPHelper getHelper(Context context) {
        if (mHelper == null) {
            mHelper = new SPHelper(context);
        }
        return mHelper;
    }

    void clearData() {
        // commit() writes synchronously and blocks the calling thread until the file is written.
        mPref.edit().clear().commit();
    }

    boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    float getFloat(String key, float defValue) {
        return mPref.getFloat(key, defValue);
    }

    int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    long getLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }

    /**
     * Get the object of value of specified key in the {@link SharedPreferences} .
     * <p>
     * <b>Attention:</b> before using this method, please make sure you have added
     * gson library into build.gradle of your project, otherwise, unexpected error
     * will occur.
     * <p>
     * Add this line of code below to the {@code build.gradle}:
     * <pre>{@code
     * dependencies {
     *     “com.google.code.gson:gson:latest-version”
     * }
     * }</pre>
     *
     * @param key         key
     * @param objectClass the class of target Object
     * @param <T>         data type
     * @return the value of specified key
     */
    public <T> T getObject(String key, Class<T> objectClass) {
        // A missing key, an empty value and JSON that fails to parse into objectClass all give
        // null.
        String jsonValue = getString(key, null);
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonValue, objectClass);
        } catch (Exception e) {
            return null;
        }
    }

    String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    HashSet<String> getStringSet(String key) {
        // A missing key gives a fresh empty set, never null. The returned set must not be modified
        // in place.
        return (HashSet<String>) mPref.getStringSet(key, new HashSet<String>());
    }

    /**
     * Every save uses commit(), so it blocks until the write finishes and returns whether it
     * succeeded.
     */
    boolean saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    boolean saveFloat(String key, float value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    boolean saveInt(String key, int value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    boolean saveLong(String key, long value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Save key-values to {@code SharedPreferences}.
     * <p>
     * <b>Attention:</b> before using this method, please make sure you have added
     * gson library into build.gradle of your project, otherwise, unexpected error
     * will occur.
     * <p>
     * Add this line of code below to the {@code build.gradle}:
     * <pre>{@code
     * dependencies {
     *     “com.google.code.gson:gson:latest-version”
     * }
     * }</pre>
     *
     * @param key    key
     * @param object target object
     * @return result of operation
     */
    public boolean saveObject(String key, Object object) {
        // Gson writes a null object as the text "null". getObject turns that text back into null.
        return saveString(key, new Gson().toJson(object));
    }

    boolean saveString(String key, String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    boolean saveStringSet(String key, HashSet<String> stringSet) {
        // A null set is refused with false; the key is not removed.
        if (stringSet == null) {
            return false;
        }
        SharedPreferences.Editor editor = mPref.edit();
        editor.putStringSet(key, stringSet);
        return editor.commit();
    }
}
