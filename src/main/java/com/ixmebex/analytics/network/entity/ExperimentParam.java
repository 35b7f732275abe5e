package com.ixmebex.analytics.network.entity;

/**
 * One experiment parameter as the server answers it: the value of the group this device is in.
 */
public class ExperimentParam {

    private String value;

    public String getValue() {
        return value;
    }
}
