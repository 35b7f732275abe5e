/*
 * Holds the user's profile and lets the client add WeChat data to it through setters. Only
 * nickname, gender and avatar have getters. userId has neither getter nor setter, and toString is
 * the only code that reads it. toString prints the ids but leaves out location and the WeChat
 * tokens.
 */
package com.easy.login.entity;

/**
 * The user's profile. gender: 0 unknown, 1 male, 2 female. The WeChat open id and tokens are set
 * on the client after a WeChat login or authorisation.
 */
public class UserInfo {

    private String userId;
    private String nickName;
    /**
     * An int, so a profile that never sets gender holds 0, the unknown code.
     */
    private int gender;
    private String avatar;
    private String province;
    private String city;
    private String country;
    /**
     * Spelled unionid, like the field in WXUserInfoBean and unlike openId here.
     */
    private String unionid;
    private String openId;
    /**
     * The access and refresh tokens have setters only and are left out of toString, so logging the
     * object does not print them.
     */
    private String wxAccessToken;
    private String wxRefreshToken;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setWxAccessToken(String wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    public void setWxRefreshToken(String wxRefreshToken) {
        this.wxRefreshToken = wxRefreshToken;
    }

    @Override
    public String toString() {
        return "UserInfo{userId='" + userId + "', nickName='" + nickName + "', gender=" + gender + ", avatar='" + avatar
                + "', unionid='" + unionid + "', openId='" + openId + "'}";
    }
}
