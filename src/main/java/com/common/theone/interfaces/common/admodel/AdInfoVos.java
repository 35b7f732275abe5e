package com.common.theone.interfaces.common.admodel;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad ids of the last remote config, by key; "" for an unknown key.
 */
public class AdInfoVos {

    private static final AdInfoVos instance = new AdInfoVos();

    private final Map<String, String> values = new HashMap<>();

    public static AdInfoVos getInstance() {
        return instance;
    }

    public synchronized void setValues(Map<String, String> newValues) {
        values.clear();
        if (newValues != null) values.putAll(newValues);
    }

    public synchronized String getAdInfoValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
