/*
 * Channel settings from the init reply's vestInitInfoVo. OperatorSdk reads only four fields:
 * operatorType, tested against Operator.Unicom.code, and redirectType, stored through SpUtils and
 * tested for 1. It also passes loginSecret and signeSecret to WoOpenSdk.init, in that order.
 */
package com.common.operator.entity;

/**
 * 运营商通道配置信息
 **/
public class OperatorInfo {

    /***通道ID**/
    private String vestConfigId;
    /**运营商类型**/
    private String operatorType;
    /**代理商企业ID**/
    private String agentCompanyId;
    /**产品包编号**/
    private String businessPackageCode;
    /**业务链码编号**/
    private String businessChannelCode;
    /**签名秘钥**/
    private String signeSecret;
    /**登录秘钥**/
    private String loginSecret;
    /**客户端是否需要验证码**/
    private boolean sendCodeFlag;
    /**跳转类型**/
    private int redirectType;

    public String getVestConfigId() {
        return vestConfigId;
    }

    public void setVestConfigId(String vestConfigId) {
        this.vestConfigId = vestConfigId;
    }

    /**
     * Compared with TextUtils.equals, so a null value fails the Unicom check rather than throwing.
     */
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

    public String getBusinessPackageCode() {
        return businessPackageCode;
    }

    public void setBusinessPackageCode(String businessPackageCode) {
        this.businessPackageCode = businessPackageCode;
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

    /**
     * First argument of WoOpenSdk.init; the signing secret goes second.
     */
    public String getLoginSecret() {
        return loginSecret;
    }

    public void setLoginSecret(String loginSecret) {
        this.loginSecret = loginSecret;
    }

    /**
     * Not read by OperatorSdk; defaults to false until set.
     */
    public boolean isSendCodeFlag() {
        return sendCodeFlag;
    }

    public void setSendCodeFlag(boolean sendCodeFlag) {
        this.sendCodeFlag = sendCodeFlag;
    }

    /**
     * Defaults to 0 until set. 1 is the only value OperatorSdk acts on, and any value is stored
     * for a Unicom channel.
     */
    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    /**
     * Prints every field on one line, both secrets included.
     */
    @Override
    public String toString() {
        return "OperatorInfo{" +
                "vestConfigId='" + vestConfigId + '\'' +
                ", operatorType='" + operatorType + '\'' +
                ", agentCompanyId='" + agentCompanyId + '\'' +
                ", businessPackageCode='" + businessPackageCode + '\'' +
                ", businessChannelCode='" + businessChannelCode + '\'' +
                ", signeSecret='" + signeSecret + '\'' +
                ", loginSecret='" + loginSecret + '\'' +
                ", sendCodeFlag=" + sendCodeFlag + '\'' +
                ", redirectType=" + redirectType +
                '}';
    }
}
