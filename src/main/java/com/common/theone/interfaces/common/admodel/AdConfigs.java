/*
 * Keeps one process-wide map from zone id to ad zone switch, which each setConfigList call
 * rebuilds whole. Lookups lock the single instance and fall back to the caller's default when the
 * zone is absent.
 */
package com.common.theone.interfaces.common.admodel;

import com.common.theone.interfaces.common.model.ConfigListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad zone switches of the last remote config. An unknown zone reads as hidden, type 0.
 */
public class AdConfigs {

    private static final AdConfigs instance = new AdConfigs();

    private final Map<String, ConfigListModel> zones = new HashMap<>();

    public static AdConfigs getInstance() {
        return instance;
    }

    /**
     * Clears before filling, so a null list leaves every zone unknown. For duplicate zone ids the
     * last entry wins.
     */
    public synchronized void setConfigList(List<ConfigListModel> configs) {
        zones.clear();
        if (configs == null) return;
        for (ConfigListModel config : configs) {
            zones.put(config.getZoneId(), config);
        }
    }

    public synchronized ConfigListModel getAdConfigModel(String zoneId) {
        ConfigListModel model = zones.get(zoneId);
        // An unknown zone yields a fresh model, whose display is false and adType 0 by field
        // defaults.
        return model == null ? new ConfigListModel() : model;
    }

    public boolean isAdConfigsDisplay(String zoneId) {
        return isAdConfigsDisplay(zoneId, false);
    }

    public synchronized boolean isAdConfigsDisplay(String zoneId, boolean defaultValue) {
        ConfigListModel model = zones.get(zoneId);
        // The default applies only to an absent zone; a listed zone's own switch wins even when it
        // is false.
        return model == null ? defaultValue : model.isDisplay();
    }

    public int getAdConfigsType(String zoneId) {
        return getAdConfigsType(zoneId, 0);
    }

    public synchronized int getAdConfigsType(String zoneId, int defaultValue) {
        ConfigListModel model = zones.get(zoneId);
        return model == null ? defaultValue : model.getAdType();
    }
}
