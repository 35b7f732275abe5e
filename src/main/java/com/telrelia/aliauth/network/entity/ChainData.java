/*
 * Plain data holder with a trade number string and a boolean send-VIP result, exposed through
 * getters and setters; unset fields default to null and false.
 */
package com.telrelia.aliauth.network.entity;

public class ChainData {
    private String outTradeNo;
    private boolean sendVipResult;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public boolean isSendVipResult() {
        return sendVipResult;
    }

    public void setSendVipResult(boolean sendVipResult) {
        this.sendVipResult = sendVipResult;
    }
}
