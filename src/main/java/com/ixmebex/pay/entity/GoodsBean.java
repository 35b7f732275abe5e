package com.ixmebex.pay.entity;

/**
 * A goods item for sale; amount in fen.
 */
public class GoodsBean {

    private String goodsId;
    private String goodsName;
    private long amount;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getAmount() {
        return amount;
    }
}
