package com.common.theone.model;

/**
 * The SDK modules an update check can be asked about.
 */
public enum SDKType {
    COMMON
}
