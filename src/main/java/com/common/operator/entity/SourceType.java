/*
 * Lists entry points, each with a display label and a numeric code. getCodeByName maps a label
 * back to its code and falls back to DEFAULT's 0 when no label matches, including when the label
 * is null.
 */
package com.common.operator.entity;

public enum SourceType {
    DEFAULT("默认入口", 0),
    RING("铃声", 1),
    QUERY("查询入口", -1);

    public String name;
    public int code;

    SourceType(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public static int getCodeByName(String name) {
        for (SourceType type : SourceType.values()) {
            if (type.name.equals(name)) {
                return type.code;
            }
        }
        return DEFAULT.code;
    }
}
