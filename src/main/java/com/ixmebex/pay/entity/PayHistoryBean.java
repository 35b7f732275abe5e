package com.ixmebex.pay.entity;

/**
 * One of the user's paid orders; amount in fen, payType as in PayType. The game gets the list as JSON.
 */
public class PayHistoryBean {

    private String outTradeNo;
    private String goodsName;
    private long amount;
    private int payType;
}
