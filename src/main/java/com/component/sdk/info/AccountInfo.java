/*
 * Carries a WeChat user's identity and profile, which the host passes to doBind through
 * OnBindAccountListener. The constructor sets the eight profile fields, which have no setters,
 * while the component id and code start null and are set only through their own setters.
 */
package com.component.sdk.info;

public class AccountInfo {

    /**
     * 微信unionId
     */
    private String unionId;

    /**
     * 微信openId
     */
    private String openId;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * 用户所属国家
     */
    private String country;

    /**
     * 用户所属省份
     */
    private String province;

    /**
     * 用户所属城市
     */
    private String city;

    /**
     * 用户性别
     */
    private String gender;
    /**
     * 组件id
     */
    private String componentId;
    /**
     * 组件渠道编码
     */
    private String componentCode;


    /**
     * Leaves componentId and componentCode null; callers that need them must call the setters
     * afterwards.
     */
    public AccountInfo(String unionId, String openId, String nickName, String avatar, String country, String province, String city, String gender) {
        this.unionId = unionId;
        this.openId = openId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.country = country;
        this.province = province;
        this.city = city;
        this.gender = gender;
    }


    public String getComponentId() {
        return componentId;
    }

    /**
     * Setter for one of the two fields that the constructor does not take.
     */
    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public void setComponentCode(String componentCode) {
        this.componentCode = componentCode;
    }

    public String getUnionId() {
        return unionId;
    }


    public String getOpenId() {
        return openId;
    }


    public String getNickName() {
        return nickName;
    }


    public String getAvatar() {
        return avatar;
    }


    public String getCountry() {
        return country;
    }


    public String getProvince() {
        return province;
    }


    public String getCity() {
        return city;
    }


    public String getGender() {
        return gender;
    }
}
