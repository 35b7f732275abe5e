package com.ixmebex.pay.entity;

/**
 * A goods item for sale; amount in fen. The game gets the list as JSON.
 */
public class GoodsBean {

    private String goodsId;
    private String goodsName;
    private long amount;
}
