/*
 * Holds the settings of the one-tap auth page, filled by the nested Builder and copied field by
 * field into an immutable-looking config whose only setter is the slogan. BaseUIConfig reads the
 * getters to build the page's UI config.
 */
package com.easy.login.umeng;

/**
 * What the Umeng one-tap auth page shows and the key it authenticates with; made by its Builder.
 * The slogan defaults to the app's name.
 */
public class UmengConfig {

    private String authKey;
    private String sloganText;
    private boolean showCustomAcc;
    /**
     * Passed straight to the UI builder; 0 when the Builder never set it.
     */
    private int protocolGravity;
    private String appPrivacyOneName;
    private String appPrivacyOneUrl;
    private String appPrivacyTwoName;
    private String appPrivacyTwoUrl;
    private String vendorPrivacyPrefix;
    private String vendorPrivacySuffix;
    private String logoImgPath;
    private String pageBackgroundPath;
    private String logBtnBackgroundPath;
    /**
     * A colour int; 0 when unset.
     */
    private int webNavColor;

    /**
     * Copies every Builder field; sloganText has no Builder field, so it stays null until
     * setSloganText is called on the built config.
     */
    private UmengConfig(Builder builder) {
        authKey = builder.authKey;
        showCustomAcc = builder.showCustomAcc;
        protocolGravity = builder.protocolGravity;
        appPrivacyOneName = builder.appPrivacyOneName;
        appPrivacyOneUrl = builder.appPrivacyOneUrl;
        appPrivacyTwoName = builder.appPrivacyTwoName;
        appPrivacyTwoUrl = builder.appPrivacyTwoUrl;
        vendorPrivacyPrefix = builder.vendorPrivacyPrefix;
        vendorPrivacySuffix = builder.vendorPrivacySuffix;
        logoImgPath = builder.logoImgPath;
        pageBackgroundPath = builder.pageBackgroundPath;
        logBtnBackgroundPath = builder.logBtnBackgroundPath;
        webNavColor = builder.webNavColor;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getSloganText() {
        return sloganText;
    }

    /**
     * The only field that can change after create, so the slogan can be filled in once the config
     * exists.
     */
    public void setSloganText(String sloganText) {
        this.sloganText = sloganText;
    }

    public boolean isShowCustomAcc() {
        return showCustomAcc;
    }

    public int getProtocolGravity() {
        return protocolGravity;
    }

    public String getAppPrivacyOneName() {
        return appPrivacyOneName;
    }

    public String getAppPrivacyOneUrl() {
        return appPrivacyOneUrl;
    }

    public String getAppPrivacyTwoName() {
        return appPrivacyTwoName;
    }

    public String getAppPrivacyTwoUrl() {
        return appPrivacyTwoUrl;
    }

    public String getVendorPrivacyPrefix() {
        return vendorPrivacyPrefix;
    }

    public String getVendorPrivacySuffix() {
        return vendorPrivacySuffix;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public String getPageBackgroundPath() {
        return pageBackgroundPath;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    public int getWebNavColor() {
        return webNavColor;
    }

    /**
     * Each setter returns the same Builder for chaining; fields not set keep Java defaults (null,
     * false, 0).
     */
    public static class Builder {
        private String authKey;
        private boolean showCustomAcc;
        private int protocolGravity;
        private String appPrivacyOneName;
        private String appPrivacyOneUrl;
        private String appPrivacyTwoName;
        private String appPrivacyTwoUrl;
        private String vendorPrivacyPrefix;
        private String vendorPrivacySuffix;
        private String logoImgPath;
        private String pageBackgroundPath;
        private String logBtnBackgroundPath;
        private int webNavColor;

        public Builder setAuthKey(String authKey) {
            this.authKey = authKey;
            return this;
        }

        /**
         * Whether the page offers a switch to another way of logging in.
         */
        public Builder setShowCustomAcc(boolean showCustomAcc) {
            this.showCustomAcc = showCustomAcc;
            return this;
        }

        public Builder setProtocolGravity(int protocolGravity) {
            this.protocolGravity = protocolGravity;
            return this;
        }

        /**
         * Name and URL of a privacy link are always set together, so a later call replaces both.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            appPrivacyOneName = name;
            appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            appPrivacyTwoName = name;
            appPrivacyTwoUrl = url;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            this.vendorPrivacyPrefix = vendorPrivacyPrefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            this.vendorPrivacySuffix = vendorPrivacySuffix;
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            this.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            this.pageBackgroundPath = pageBackgroundPath;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            this.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        public Builder setWebNavColor(int webNavColor) {
            this.webNavColor = webNavColor;
            return this;
        }

        /**
         * Each call makes a new config from the current values; changing the Builder afterwards
         * does not alter configs already created.
         */
        public UmengConfig create() {
            return new UmengConfig(this);
        }
    }
}
