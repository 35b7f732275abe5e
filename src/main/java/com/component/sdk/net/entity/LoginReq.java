/*
 * A plain mutable holder for four WeChat account fields, filled with setters and read with
 * getters. Nothing here checks or converts the values, so an unset field stays null.
 */
package com.component.sdk.net.entity;

/**
 * The WeChat account the host's login listener hands back, sent to the red-packet login.
 */
public class LoginReq {
    private String openId;
    /**
     * The WeChat union id, kept apart from openId.
     */
    private String unionId;
    private String nickName;
    private String avatar;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
