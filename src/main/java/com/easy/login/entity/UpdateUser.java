package com.easy.login.entity;

/**
 * The profile fields a user may change; a null field stays as it is.
 */
public class UpdateUser {

    private String nickName;
    private String avatar;
    private Integer gender;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }
}
