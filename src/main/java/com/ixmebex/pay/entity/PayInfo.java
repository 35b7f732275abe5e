package com.ixmebex.pay.entity;

/**
 * A created order: its trade number, the order info for the pay SDK (WeChat: JSON of the PayReq
 * fields; Alipay: the signed order string) and, for a QR order, the code URL to show.
 */
public class PayInfo {

    private String outTradeNo;
    private String orderInfo;
    private String qrCodeUrl;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
