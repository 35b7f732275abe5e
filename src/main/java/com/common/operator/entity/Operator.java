/*
 * Pairs each operator with a Chinese name and a code.
 */
package com.common.operator.entity;

/**
 * 运营商名称
 **/
public enum Operator {
    Mobile("移动", "CMCC"),
    Unicom("联通", "CUCC"),
    Telecom("电信", "CTCC");

    public String name;
    public String code;

    Operator(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Matches the Chinese name and returns the code, so 联通 gives CUCC; an unknown or null name
     * gives an empty string.
     */
    public static String getNameByCode(String name) {
        Operator[] operators = values();
        for (Operator operator : operators) {
            if (operator.name.equals(name)) {
                return operator.code;
            }
        }
        return "";
    }
}
