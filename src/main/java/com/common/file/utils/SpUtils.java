package com.common.file.utils;

import com.tencent.mmkv.MMKV;

/**
 * The file module's own MMKV store (config, rules, cached links, stat entries), apart from the
 * other modules' stores so that clearAll empties only this one. MMKV must be initialized first,
 * as FileManager.initOss does.
 */
public class SpUtils {

    private static final String MMKV_ID = "fileManager";

    private static SpUtils instance;

    private final MMKV mmkv;

    private SpUtils() {
        mmkv = MMKV.mmkvWithID(MMKV_ID);
    }

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public void encode(String key, String value) {
        mmkv.encode(key, value);
    }

    public void encode(String key, boolean value) {
        mmkv.encode(key, value);
    }

    /**
     * "" when nothing is stored under the key.
     */
    public String decodeString(String key) {
        return mmkv.decodeString(key, "");
    }

    public boolean decodeBoolean(String key) {
        return mmkv.decodeBool(key);
    }

    public void removeKey(String key) {
        mmkv.removeValueForKey(key);
    }

    public void clearAll() {
        mmkv.clearAll();
    }
}
