package com.common.theone.interfaces.common.model;

import java.util.List;
import java.util.Map;

/**
 * The remote config of the app: ad zone switches, recommendations, ad ids, account facts, filing number, service phone and
 * the time the privacy policy last changed.
 */
public class ConfigModel {

    private List<ConfigListModel> adConfigs;
    private List<RecommendListModel> recommends;
    private Map<String, String> adInfoVos;
    private BaseConfigModel baseConfig;
    private String filingNum;
    private String servicePhone;
    private long privacyUpdateTime;

    public List<ConfigListModel> getAdConfigs() {
        return adConfigs;
    }

    public List<RecommendListModel> getRecommends() {
        return recommends;
    }

    public Map<String, String> getAdInfoVos() {
        return adInfoVos;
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
