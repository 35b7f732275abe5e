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

    public Boolean getData() {
        return data;
    }
}
