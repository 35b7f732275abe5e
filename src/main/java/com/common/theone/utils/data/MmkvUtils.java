/*
 * Wraps the default MMKV instance. Strings are stored as they are and objects as Gson JSON, so an
 * object is read back with the Type it was written as.
 */
package com.common.theone.utils.data;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * MMKV store of the SDK; objects are kept as JSON.
 */
public class MmkvUtils {

    private static MmkvUtils instance;

    private final MMKV mmkv;

    private MmkvUtils(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    /**
     * Must run before getInstance, which returns null until then; a second call replaces the
     * instance.
     */
    public static void init(Context context) {
        MMKV.initialize(context);
        instance = new MmkvUtils(MMKV.defaultMMKV());
    }

    public static MmkvUtils getInstance() {
        return instance;
    }

    public void encode(String key, String value) {
        mmkv.encode(key, value);
    }

    public String decodeString(String key) {
        // A missing key reads as "".
        return mmkv.decodeString(key, "");
    }

    public void encodeObject(String key, Object value) {
        // Uses a new default Gson on each call, so null fields are left out of the JSON.
        mmkv.encode(key, new Gson().toJson(value));
    }

    /**
     * Null when nothing is stored under the key.
     */
    public Object decodeObject(String key, Type type) {
        // Uses a null default here, unlike decodeString, so a missing key can be told apart from a
        // stored value.
        String json = mmkv.decodeString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
