package com.common.theone.interfaces.common.model;

import java.util.List;

/**
 * The remote config of the app: ad zone switches, account facts, filing number, service phone and
 * the time the privacy policy last changed.
 */
public class ConfigModel {

    private List<ConfigListModel> adConfigs;
    private BaseConfigModel baseConfig;
    private String filingNum;
    private String servicePhone;
    private long privacyUpdateTime;

    public List<ConfigListModel> getAdConfigs() {
        return adConfigs;
    }

    public BaseConfigModel getBaseConfig() {
        return baseConfig;
    }

    public String getFilingNum() {
        return filingNum;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public long getPrivacyUpdateTime() {
        return privacyUpdateTime;
    }
}
