package com.common.theone.interfaces.common.model;

/**
 * The user's account facts in the remote config.
 */
public class BaseConfigModel {

    private Integer createDays;
    private String createTime;

    public Integer getCreateDays() {
        return createDays;
    }

    public String getCreateTime() {
        return createTime;
    }
}
