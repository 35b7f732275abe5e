/*
 * Holds the pre-config's key values as one process-wide map, which each setValues call swaps
 * whole. getValue returns the caller's default for a missing key or a null value.
 */
package com.common.theone.interfaces.common.admodel;

import java.util.HashMap;
import java.util.Map;

/**
 * The key values of the last pre-config, fetched before the full init.
 */
public class PreAdConfigs {

    private static final PreAdConfigs instance = new PreAdConfigs();

    private final Map<String, String> values = new HashMap<>();

    public static PreAdConfigs getInstance() {
        return instance;
    }

    public synchronized void setValues(Map<String, String> newValues) {
        // Cleared first, so a null map empties it.
        values.clear();
        if (newValues != null) values.putAll(newValues);
    }

    public synchronized String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
