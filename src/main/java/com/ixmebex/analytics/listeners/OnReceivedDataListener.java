package com.ixmebex.analytics.listeners;

import com.ixmebex.analytics.network.entity.ExperimentParam;

import java.util.Map;

/**
 * Receives an A/B answer on the main thread.
 */
public interface OnReceivedDataListener {

    /**
     * @param code   the device's group value as a number, else the fallback the caller passed
     * @param params the experiment's parameters by key; empty on failure
     */
    void onReceivedData(int code, Map<String, ExperimentParam> params);
}
