package com.common.operator.entity;

/**
 * An app-config answer as a carrier page hands it back: the order info in data.
 */
public class ResultOrderBean {

    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }
}
