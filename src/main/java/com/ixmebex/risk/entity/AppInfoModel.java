/*
 * Holds one app's package name, label, version code and version name, all as strings. All four
 * fields have setters, but only the package name and the app name have getters. The version values
 * therefore leave the object only through field-based serialisation.
 */
package com.ixmebex.risk.entity;

/**
 * An installed app, as the accessibility checks report and upload it.
 */
public class AppInfoModel {
    private String packageName;
    private String appName;
    private String versionCode;
    private String versionName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
