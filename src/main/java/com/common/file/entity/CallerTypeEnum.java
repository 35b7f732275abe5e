/*
 * Names the two caller kinds, each with a byte code, a path segment and a description.
 */
package com.common.file.entity;

/**
 * 服务标识枚举
 *
 */
public enum  CallerTypeEnum {
    /**
     * 平台
     */
    OS((byte)0,"os","平台"),

    /**
     * APP
     */
    App((byte)1,"app","app");

    private byte value;
    private String filePath;
    private String desc;

    /**
     * The codes are 0 for os and 1 for app, and this enum offers no lookup from a code back to its
     * constant.
     */
    CallerTypeEnum(byte value, String filePath,String desc) {
        this.value = value;
        this.filePath = filePath;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getFilePath() {
        return filePath;
    }

    public byte getValue() {
        return value;
    }
}
