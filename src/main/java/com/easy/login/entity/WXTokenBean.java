package com.easy.login.entity;

/**
 * WeChat's answer to the code exchange (sns/oauth2/access_token); errcode and errmsg when it failed.
 */
public class WXTokenBean {

    private String access_token;
    private String refresh_token;
    private String openid;
    private String errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
