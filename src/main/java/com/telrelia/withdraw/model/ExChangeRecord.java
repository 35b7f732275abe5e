package com.telrelia.withdraw.model;

/**
 * One past exchange: the money, the server's message on it and the date it was applied for.
 */
public class ExChangeRecord {
    private String money;
    private String msg;
    private String applyDate;

    public String getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public String getApplyDate() {
        return applyDate;
    }
}
