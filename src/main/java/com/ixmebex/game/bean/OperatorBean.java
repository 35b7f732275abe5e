/*
 * Holds one record of descriptive strings, two flags and an int source type. Each is read and
 * written through a plain getter and setter, with no defaults beyond Java's (null, false, 0).
 */
package com.ixmebex.game.bean;

public class OperatorBean {

    private String businessName;
    private boolean cancelFlag;
    private String describe;
    private String eventMsg;
    private String eventName;
    /**
     * The field is named isQuery, but its accessors are isQuery and setQuery, so bean tools see a
     * property named query.
     */
    private boolean isQuery;
    private String operatorType;
    /**
     * Kept as a String, so leading zeros or a plus sign survive exactly as given.
     */
    private String phone;
    private String resId;
    private String resName;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int sourceType;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public void setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isQuery() {
        return isQuery;
    }

    public void setQuery(boolean query) {
        isQuery = query;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
