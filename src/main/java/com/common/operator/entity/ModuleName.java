/*
 * Module names, each with a Chinese label in a public name field.
 */
package com.common.operator.entity;

public enum ModuleName {

    LOGIN("用户登录"),
    APP_OPERATE("App操作");

    public String name;

    ModuleName(String name) {
        this.name = name;
    }
}
