/*
 * A read-only holder of WeChat's user info, with getters and no setters. The field names follow
 * WeChat's answer as it is.
 */
package com.easy.login.entity;

/**
 * WeChat's user info (sns/userinfo). sex: 1 male, 2 female, 0 unknown.
 */
public class WXUserInfoBean {

    private String openid;
    private String nickname;
    /**
     * Uses the same codes as UserInfo.gender, so the value can be copied across without mapping.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    /**
     * WeChat's avatar image URL.
     */
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
