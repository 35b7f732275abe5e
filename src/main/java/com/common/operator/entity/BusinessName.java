/*
 * Named business events for login and app open or close steps, each carrying a Chinese label in a
 * public, non-final name field.
 */
package com.common.operator.entity;

public enum BusinessName {
    OPEN_LOGIN("进入登录页面"),

    USER_OPEN_APP("用户打开APP"),
    USER_CLOSE_APP("用户退出APP"),

    OPEN_UM_LOGIN("友盟一键登录-登录页展示"),

    WX_LOGIN_TOKEN("微信登录-获取微信Token"),
    WX_LOGIN_OPEN("微信登录-拉起微信登录界面"),
    WX_LOGIN_USERINFO("微信登录-获取获取用户信息"),

    QQ_LOGIN_TOKEN("QQ登录-QQ登录获取授权信息"),
    QQ_LOGIN_USERINFO("QQ登录-QQ登录获取用户信息");

    public String name;

    BusinessName(String name) {
        this.name = name;
    }
}
