package com.ixmebex.analytics.network.model;

import com.common.theone.utils.ConfigUtils;

/**
 * Base of the analytics request bodies. PlatformRequestInterceptor adds the device's and app's
 * common parameters and the sign; this adds the session, read when the body is built.
 */
public class BaseSecurityCondition {

    private String sessionId;

    public BaseSecurityCondition() {
        sessionId = ConfigUtils.getAppSessionId();
    }
}
