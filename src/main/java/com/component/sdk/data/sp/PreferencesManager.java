/*
 * Lazily created process-wide singleton that reads and writes one cached JSON string under the key
 * ad_service_config through SPHelper. The SDK context is read only once, when the instance is
 * built. If it is null then, spHelper stays null for the life of the instance, so the getter
 * returns null and the setter silently does nothing.
 */
package com.component.sdk.data.sp;

import com.component.sdk.ComponentSDK;

public class PreferencesManager {
    private SPHelper spHelper;
    /**
     * volatile so that another thread never sees a partly built instance through the
     * unsynchronized first check in get.
     */
    private volatile static PreferencesManager mInstance;

    private PreferencesManager() {
        // Checked once at construction; a context that becomes available later is not picked up by
        // this instance.
        if (ComponentSDK.getContext() != null) {
            spHelper = SPHelper.getHelper(ComponentSDK.getContext());
        }
    }

    public static PreferencesManager get() {
        if (mInstance == null) {
            synchronized (PreferencesManager.class) {
                if (mInstance == null) {
                    mInstance = new PreferencesManager();
                }
            }
        }
        return mInstance;
    }

    //------------------------------------------ COMMON ------------------------------------------
    public String getAdServiceConfig() {
        // Returns null both when nothing is stored and when storage is unavailable, so callers
        // cannot tell the two apart.
        return spHelper != null ? spHelper.getString("ad_service_config", null) : null;
    }

    public void setAdServiceConfig(String json) {
        if (spHelper != null) {
            spHelper.saveString("ad_service_config", json);
        }
    }

    //------------------------------------------ COMMON ------------------------------------------

}
