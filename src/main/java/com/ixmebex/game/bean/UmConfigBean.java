/*
 * Holds nine string settings: an auth key, three image or colour values and two pairs of agreement
 * names and URLs. Each has a plain getter and setter with no validation, and every field stays
 * null until it is set.
 */
package com.ixmebex.game.bean;

public class UmConfigBean  {

    /**
     * 登录授权友盟key
     */

    private String umAuthKey;

    /**
     * logo路径
     */

    private String logoPath;

    private String backGroundPath;

    /**
     * Stored as text; nothing here parses or checks the colour format, so a malformed value is
     * accepted unchanged.
     */
    private String webNavColor;


    /**
     * A plain String like the others; its setter accepts any value, including null.
     */
    private String btnColorPath;


    /**
     * 协议一 名称
     */

    private String appPrivacyOneTxt;
    /**
     * 协议一 url
     */
    private String appPrivacyOneUrl;

    /**
     * 协议二 名称
     */

    private String appPrivacyTwoTxt;
    /**
     * 协议二 url
     */
    private String appPrivacyTwoUrl;

    /**
     * Each agreement's name and URL are set separately, so nothing keeps a name paired with its
     * URL; a caller can set one and leave the other null.
     */
    public String getAppPrivacyOneTxt() {
        return appPrivacyOneTxt;
    }

    public void setAppPrivacyOneTxt(String appPrivacyOneTxt) {
        this.appPrivacyOneTxt = appPrivacyOneTxt;
    }

    public String getAppPrivacyOneUrl() {
        return appPrivacyOneUrl;
    }

    public void setAppPrivacyOneUrl(String appPrivacyOneUrl) {
        this.appPrivacyOneUrl = appPrivacyOneUrl;
    }

    public String getAppPrivacyTwoTxt() {
        return appPrivacyTwoTxt;
    }

    public void setAppPrivacyTwoTxt(String appPrivacyTwoTxt) {
        this.appPrivacyTwoTxt = appPrivacyTwoTxt;
    }

    public String getAppPrivacyTwoUrl() {
        return appPrivacyTwoUrl;
    }

    public void setAppPrivacyTwoUrl(String appPrivacyTwoUrl) {
        this.appPrivacyTwoUrl = appPrivacyTwoUrl;
    }

    public String getUmAuthKey() {
        return umAuthKey;
    }

    public void setUmAuthKey(String umAuthKey) {
        this.umAuthKey = umAuthKey;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getBackGroundPath() {
        return backGroundPath;
    }

    public void setBackGroundPath(String backGroundPath) {
        this.backGroundPath = backGroundPath;
    }

    public String getWebNavColor() {
        return webNavColor;
    }

    public void setWebNavColor(String webNavColor) {
        this.webNavColor = webNavColor;
    }

    public String getBtnColorPath() {
        return btnColorPath;
    }

    public void setBtnColorPath(String btnColorPath) {
        this.btnColorPath = btnColorPath;
    }
}
