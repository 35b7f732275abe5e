package com.common.theone.interfaces.common.model;

/**
 * A recommendation zone of the remote config: whether it shows, and the page it opens.
 */
public class RecommendListModel {

    private String zoneId;
    private boolean display;
    private String url;

    public String getZoneId() {
        return zoneId;
    }

    public boolean isDisplay() {
        return display;
    }

    public String getUrl() {
        return url;
    }
}
