package com.easy.login.entity;

/**
 * After logout or account removal: the visitor token the app goes on with.
 */
public class LogoutData {

    private String defaultToken;

    public String getDefaultToken() {
        return defaultToken;
    }

    public void setDefaultToken(String defaultToken) {
        this.defaultToken = defaultToken;
    }

    @Override
    public String toString() {
        return "LogoutData{defaultToken='" + defaultToken + "'}";
    }
}
