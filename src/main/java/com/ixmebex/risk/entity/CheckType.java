/*
 * Maps the numeric check codes used in configuration lists to enum constants with display names.
 * Both lookups scan values() in declaration order and fall back to OTHER (-1) when no code
 * matches.
 */
package com.ixmebex.risk.entity;

public enum CheckType {
    VPN(1, "vpn检测"),
    ROOT(2, "系统root检测"),
    DEV(3, "开发者模式检测"),
    WHITE_ACCESS(4, "DM无障碍白名单检测"),
    ALI(5, "阿里云推广流量反作弊"),
    BLACK_ACCESS(6, "DM无障碍黑名单检测"),
    SHM(7, "数盟检测"),
    ALI_DEVICE(8, "阿里设备检测"),
    OTHER(-1, "未知");

    private CheckType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int value;
    public String name;

    /**
     * Returns the first constant whose code equals value, so 7 gives SHM and 9 gives OTHER.
     */
    public static CheckType getByValue(int value) {
        for (CheckType type : CheckType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }

    public static String getNameByValue(int value) {
        for (CheckType type : CheckType.values()) {
            if (type.value == value) {
                return type.name;
            }
        }
        return OTHER.name;
    }

}
