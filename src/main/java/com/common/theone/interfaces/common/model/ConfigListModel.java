package com.common.theone.interfaces.common.model;

/**
 * The remote switch of one ad zone: whether it shows, and its type (a percentage for random zones).
 */
public class ConfigListModel {

    private String zoneId;
    private boolean display;
    private int adType;

    public String getZoneId() {
        return zoneId;
    }

    public boolean isDisplay() {
        return display;
    }

    public int getAdType() {
        return adType;
    }
}
