package com.ixmebex.pay.entity;

/**
 * The server's payType: 1 = Alipay app pay, 2 = WeChat app pay.
 */
public enum PayType {
    ALI(1),
    WX_CHAT(2);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
