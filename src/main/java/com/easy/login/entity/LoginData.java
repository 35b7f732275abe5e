package com.easy.login.entity;

/**
 * A login's result: the user's token for later requests, the profile and, once fetched, the bound phone.
 */
public class LoginData {

    private String loginToken;
    private UserInfo userInfo;
    private PhoneData phoneData;

    public String getLoginToken() {
        return loginToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setPhoneData(PhoneData phoneData) {
        this.phoneData = phoneData;
    }

    @Override
    public String toString() {
        return "LoginData{loginToken='" + loginToken + "', userInfo=" + userInfo + ", phoneData=" + phoneData + '}';
    }
}
