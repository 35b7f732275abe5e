package com.common.operator.entity;

/**
 * What the ring page reports after subscribing or unsubscribing: code 0 is success.
 */
public class SubscribeResult {

    private int code;

    public int getCode() {
        return code;
    }
}
