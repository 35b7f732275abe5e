/*
 * Numeric scene codes with display names. getNameByValue scans values() and returns a fixed
 * fallback label, not a constant, for any unmatched code such as 4.
 */
package com.ixmebex.risk.entity;

/**
 * 风控场景
 */
public enum SceneType {

    START(1, "启动检测"),
    AD_EXPOSURE(2, "广告曝光检测"),
    CUSTOM(3, "自定义");

    private SceneType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int value;
    public String name;

    public static String getNameByValue(int value) {
        for (SceneType type : SceneType.values()) {
            if (type.value == value) {
                return type.name;
            }
        }
        return "未知";
    }
}
