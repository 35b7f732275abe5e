/*
 * One entry of the ring settings list; OperatorSdk stores the whole list through
 * SpUtils.setRingUrl without reading any field. Every field here also appears under the same name
 * in ConfigVo, which adds secrets, a reporting URL and order data. urlType is an Integer here, so
 * an absent value stays null.
 */
package com.common.operator.entity;

/**
 * 运营商铃声通道配置信息
 **/
public class OperatorRingInfo {

    /***通道ID**/
    private String vestConfigId;
    /**运营商类型**/
    private String operatorType;
    /**代理商企业ID**/
    private String agentCompanyId;
    /**产品包编号**/
    private String businessPackageCode;
    /**产品包ID**/
    private String businessPackageId;
    /**业务链码ID**/
    private String businessChannelId;
    /**业务链码编号**/
    private String businessChannelCode;
    /**在线地址**/
    private String onlineUrl;
    /**地址类型**/
    private Integer urlType;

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

    public String getBusinessPackageCode() {
        return businessPackageCode;
    }

    public void setBusinessPackageCode(String businessPackageCode) {
        this.businessPackageCode = businessPackageCode;
    }

    public String getBusinessPackageId() {
        return businessPackageId;
    }

    public void setBusinessPackageId(String businessPackageId) {
        this.businessPackageId = businessPackageId;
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

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    /**
     * May return null, and unboxing that into the int parameter of ConfigVo.setUrlType would throw
     * a NullPointerException.
     */
    public Integer getUrlType() {
        return urlType;
    }

    /**
     * Accepts null, unlike ConfigVo's int setter.
     */
    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    /**
     * Prints urlType inside quotes like the strings, and prints unset fields as null.
     */
    @Override
    public String toString() {
        return "OperatorRingInfo{" +
                "vestConfigId='" + vestConfigId + '\'' +
                ", operatorType='" + operatorType + '\'' +
                ", agentCompanyId='" + agentCompanyId + '\'' +
                ", businessPackageCode='" + businessPackageCode + '\'' +
                ", businessPackageId='" + businessPackageId + '\'' +
                ", businessChannelId='" + businessChannelId + '\'' +
                ", businessChannelCode='" + businessChannelCode + '\'' +
                ", onlineUrl='" + onlineUrl + '\'' +
                ", urlType='" + urlType + '\'' +
                '}';
    }
}
