package com.component.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
    public final static String LIBRARY_PACKAGE_NAME = "com.component.sdk";
    public final static String BUILD_TYPE = "release";
    public final static String COMPONENT_SDK_VERSION = "5.0.1-beta";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0.0";
}
