/*
 * Parcelable holder for one channel's settings plus an order ID, phone and phone operator.
 * writeToParcel, readFromParcel and the Parcel constructor all use one order: thirteen strings
 * starting with orderId and phone, then useReportingUrlFlag as an int, sendCodeFlag as a byte and
 * urlType as an int. A field added or moved must change all three together, or every later value
 * lands in the wrong field.
 */
package com.common.operator.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * sdk中的配置
 **/
public class ConfigVo implements Parcelable {

    /***通道ID**/
    private String vestConfigId;
    /**运营商类型(CMCC=移动，CUCC=联通，CTCC=电信)**/
    private String operatorType;
    /**代理商企业ID**/
    private String agentCompanyId;
    /**本次产品包ID**/
    private String businessPackageId;
    /**产品包编号**/
    private String businessPackageCode;
    /** 业务链码 **/
    private String businessChannelId;
    /** 业务链码编号 **/
    private String businessChannelCode;
    /**签名秘钥**/
    private String signeSecret;
    /**使用redirect的Url**/
    private String reportingUrl;
    /**直接返回url**/
    private String onlineUrl;
    /**是否包含redirect，0表示否，1表示包含**/
    private int useReportingUrlFlag;
    /**是否需要用验证码切换**/
    private boolean sendCodeFlag;

    /**
     * Boxed, so it is null until set. The parcel writes null as 0, so after a round trip it is
     * never null.
     */
    private Integer urlType;

    /**商户订单号**/
    private String orderId;
    /**
     * Written second in the parcel, right after orderId.
     */
    private String phone;

    /**
     * Last of the thirteen strings in the parcel; toString prints it without quotes.
     */
    private String phoneOperator;

    public String getVestConfigId() {
        return vestConfigId;
    }

    public void setVestConfigId(String vestConfigId) {
        this.vestConfigId = vestConfigId;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getAgentCompanyId() {
        return agentCompanyId;
    }

    public void setAgentCompanyId(String agentCompanyId) {
        this.agentCompanyId = agentCompanyId;
    }

    public String getBusinessPackageId() {
        return businessPackageId;
    }

    public void setBusinessPackageId(String businessPackageId) {
        this.businessPackageId = businessPackageId;
    }

    public String getBusinessPackageCode() {
        return businessPackageCode;
    }

    public void setBusinessPackageCode(String businessPackageCode) {
        this.businessPackageCode = businessPackageCode;
    }

    public String getBusinessChannelId() {
        return businessChannelId;
    }

    public void setBusinessChannelId(String businessChannelId) {
        this.businessChannelId = businessChannelId;
    }

    public String getBusinessChannelCode() {
        return businessChannelCode;
    }

    public void setBusinessChannelCode(String businessChannelCode) {
        this.businessChannelCode = businessChannelCode;
    }

    public String getSigneSecret() {
        return signeSecret;
    }

    public void setSigneSecret(String signeSecret) {
        this.signeSecret = signeSecret;
    }

    public String getReportingUrl() {
        return reportingUrl;
    }

    public void setReportingUrl(String reportingUrl) {
        this.reportingUrl = reportingUrl;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    /**
     * A plain int that is 0 until set; values other than 0 and 1 are not rejected.
     */
    public int getUseReportingUrlFlag() {
        return useReportingUrlFlag;
    }

    public void setUseReportingUrlFlag(int useReportingUrlFlag) {
        this.useReportingUrlFlag = useReportingUrlFlag;
    }

    public boolean isSendCodeFlag() {
        return sendCodeFlag;
    }

    public void setSendCodeFlag(boolean sendCodeFlag) {
        this.sendCodeFlag = sendCodeFlag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneOperator() {
        return phoneOperator;
    }

    public void setPhoneOperator(String phoneOperator) {
        this.phoneOperator = phoneOperator;
    }

    /**
     * Null only on a new object before setUrlType; both parcel readers always give a value.
     */
    public Integer getUrlType() {
        return urlType;
    }

    /**
     * Takes an int, so this setter cannot put null back; 0 matches what a null becomes in a
     * parcel.
     */
    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * Covers every field except urlType, signeSecret included. orderId prints unquoted while most
     * other strings are quoted.
     */
    @Override
    public String toString() {
        return "ConfigVo{" +
                "orderId=" + orderId +
                "',phone='" + phone +
                "',vestConfigId='" + vestConfigId +
                "',operatorType='" + operatorType + '\'' +
                ", agentCompanyId='" + agentCompanyId + '\'' +
                ", businessPackageId='" + businessPackageId + '\'' +
                ", businessPackageCode='" + businessPackageCode + '\'' +
                ", businessChannelId='" + businessChannelId + '\'' +
                ", businessChannelCode='" + businessChannelCode + '\'' +
                ", signeSecret='" + signeSecret + '\'' +
                ", reportingUrl='" + reportingUrl + '\'' +
                ", onlineUrl='" + onlineUrl + '\'' +
                ", useReportingUrlFlag=" + useReportingUrlFlag +
                ", sendCodeFlag=" + sendCodeFlag +
                ", phoneOperator=" + phoneOperator +
                '}';
    }


    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors, which fits since only strings and numbers
        // are written.
        return 0;
    }

    /**
     * Example: with useReportingUrlFlag 1, sendCodeFlag true and urlType null, the parcel ends
     * with int 1, byte 1, int 0. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.phone);
        dest.writeString(this.vestConfigId);
        dest.writeString(this.operatorType);
        dest.writeString(this.agentCompanyId);
        dest.writeString(this.businessPackageId);
        dest.writeString(this.businessPackageCode);
        dest.writeString(this.businessChannelId);
        dest.writeString(this.businessChannelCode);
        dest.writeString(this.signeSecret);
        dest.writeString(this.reportingUrl);
        dest.writeString(this.onlineUrl);
        dest.writeString(this.phoneOperator);
        dest.writeInt(this.useReportingUrlFlag);
        // The boolean travels as one byte, and the readers take any non-zero byte as true.
        dest.writeByte(this.sendCodeFlag ? (byte) 1 : (byte) 0);
        // Unboxing a null urlType would throw in writeInt, so null is written as 0.
        dest.writeInt(this.urlType == null ? 0 : this.urlType);
    }

    /**
     * Overwrites every field of an existing object. The parcel must be positioned at the start of
     * data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.orderId = source.readString();
        this.phone = source.readString();
        this.vestConfigId = source.readString();
        this.operatorType = source.readString();
        this.agentCompanyId = source.readString();
        this.businessPackageId = source.readString();
        this.businessPackageCode = source.readString();
        this.businessChannelId = source.readString();
        this.businessChannelCode = source.readString();
        this.signeSecret = source.readString();
        this.reportingUrl = source.readString();
        this.onlineUrl = source.readString();
        this.phoneOperator = source.readString();
        this.useReportingUrlFlag = source.readInt();
        this.sendCodeFlag = source.readByte() != 0;
        // Autoboxes the int, so urlType is set even when the writer had null.
        this.urlType = source.readInt();
    }

    /**
     * Empty object for setters: strings and urlType are null, the int is 0 and the boolean is
     * false.
     */
    public ConfigVo() {
    }

    /**
     * Called by CREATOR.createFromParcel; reads in the same order as readFromParcel.
     */
    protected ConfigVo(Parcel in) {
        this.orderId = in.readString();
        this.phone = in.readString();
        this.vestConfigId = in.readString();
        this.operatorType = in.readString();
        this.agentCompanyId = in.readString();
        this.businessPackageId = in.readString();
        this.businessPackageCode = in.readString();
        this.businessChannelId = in.readString();
        this.businessChannelCode = in.readString();
        this.signeSecret = in.readString();
        this.reportingUrl = in.readString();
        this.onlineUrl = in.readString();
        this.phoneOperator = in.readString();
        this.useReportingUrlFlag = in.readInt();
        this.sendCodeFlag = in.readByte() != 0;
        this.urlType = in.readInt();
    }

    /**
     * Lets the platform rebuild ConfigVo objects and arrays from a parcel; newArray returns an
     * array of nulls.
     */
    public static final Parcelable.Creator<ConfigVo> CREATOR = new Parcelable.Creator<ConfigVo>() {
        @Override
        public ConfigVo createFromParcel(Parcel source) {
            return new ConfigVo(source);
        }

        @Override
        public ConfigVo[] newArray(int size) {
            return new ConfigVo[size];
        }
    };
}
