// STAND-IN for Umeng's one-tap verify SDK (not the project's code): see UMVerifyHelper. The auth
// page's look as the app sets it; the page here shows the slogan and the agreements.
package com.umeng.umverify.view;

public class UMAuthUIConfig {

    private final Builder builder;

    private UMAuthUIConfig(Builder builder) {
        this.builder = builder;
    }

    public String getSloganText() {
        return builder.sloganText;
    }

    /**
     * The agreements line: "登录即同意" and each named agreement in the vendor's brackets.
     */
    public String getPrivacyText() {
        StringBuilder text = new StringBuilder("登录即同意");
        for (String name : new String[]{builder.privacyOneName, builder.privacyTwoName}) {
            if (name != null && !name.isEmpty()) {
                text.append(builder.vendorPrivacyPrefix == null ? "" : builder.vendorPrivacyPrefix).append(name)
                        .append(builder.vendorPrivacySuffix == null ? "" : builder.vendorPrivacySuffix);
            }
        }
        return text.toString();
    }

    public int getProtocolGravity() {
        return builder.protocolGravity;
    }

    /**
     * Where the app's switch view sits below the login button; the page here stacks its views.
     */
    public int getSwitchOffsetY() {
        return 0;
    }

    public static class Builder {
        private String sloganText;
        private String privacyOneName;
        private String privacyTwoName;
        private String vendorPrivacyPrefix;
        private String vendorPrivacySuffix;
        private int protocolGravity;

        public Builder setSloganText(String sloganText) {
            this.sloganText = sloganText;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            privacyOneName = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwoName = name;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            vendorPrivacyPrefix = prefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            vendorPrivacySuffix = suffix;
            return this;
        }

        public Builder setProtocolGravity(int gravity) {
            protocolGravity = gravity;
            return this;
        }

        /** Images and colours: the page here is plain. */
        public Builder setLogoImgPath(String path) {
            return this;
        }

        public Builder setPageBackgroundPath(String path) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            return this;
        }

        public Builder setWebNavColor(int color) {
            return this;
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(this);
        }
    }
}
