/*
 * Holds the three fields of the page a carrier action came from, fixed at construction.
 * toJsonString turns them into a JSON object string with the keys resId, resName and describe.
 */
package com.common.operator.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page a carrier action started from, sent with the logs and configs as JSON.
 */
public class SourcePageInfo {

    private final String resId;
    private final String resName;
    private final String describe;

    public SourcePageInfo(String resId, String resName, String describe) {
        this.resId = resId;
        this.resName = resName;
        this.describe = describe;
    }

    public String getResName() {
        return resName;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // A null field leaves its key out of the JSON, because put with a null value removes
            // the mapping.
            json.put("resId", resId);
            json.put("resName", resName);
            json.put("describe", describe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
