package com.common.theone.interfaces.common.model;

/**
 * The device's system info a page may ask for: brand, model, Android version and the app's
 * version; filled by DDMHSystemUtil.setDeviceCollectModel.
 */
public class DeviceCollectModel {

    private String brand;
    private String model;
    private String osVersion;
    private String versionCode;
    private String versionName;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
