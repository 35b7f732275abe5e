/*
 * Keeps one process-wide map from zone id to recommendation zone, which each setRecommendList call
 * replaces whole. Both methods lock the single instance, so a read never sees a half-filled map.
 */
package com.common.theone.interfaces.common.admodel;

import com.common.theone.interfaces.common.model.RecommendListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommendation zones of the last remote config. An unknown zone reads as an empty one.
 */
public class AdConfigRecommends {

    private static final AdConfigRecommends instance = new AdConfigRecommends();

    private final Map<String, RecommendListModel> zones = new HashMap<>();

    public static AdConfigRecommends getInstance() {
        return instance;
    }

    /**
     * Clears first, so a null list leaves no zones. A later entry with the same zone id replaces
     * an earlier one.
     */
    public synchronized void setRecommendList(List<RecommendListModel> recommends) {
        zones.clear();
        if (recommends == null) return;
        for (RecommendListModel recommend : recommends) {
            zones.put(recommend.getZoneId(), recommend);
        }
    }

    public synchronized RecommendListModel getRecommendModel(String zoneId) {
        RecommendListModel model = zones.get(zoneId);
        return model == null ? new RecommendListModel() : model;
    }
}
