package com.ixmebex.pay.entity;

/**
 * An order's status: data is true once the order is paid.
 */
public class PayStatusBean {

    private int code;
    private String msg;
    private Boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getData() {
        return data;
    }
}
