/*
 * Holds one cloud storage account's settings: a numeric id and provider type, an access key pair
 * and a temporary token with its expiration, and the bucket, endpoint, domain and access level. It
 * also holds a list of image function codes, a watermark template, two processing keys and how
 * long a URL stays valid. Every field is plain get and set state with no checks. toString prints
 * most of it but hides the token and the secret.
 */
package com.common.file.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 云存储平台的配置信息
 *
 */
public class OssConfig implements Serializable {

    /**
     * ossId
     */
    private int id;

    /**
     * 0：阿里云，1：华为云 2：百度云 3：腾讯云
     *
     */
    private int type;

    /**
     * 调用者localToken的过期时间
     */
    private long expiration;

    /**
     * 临时上传令牌 token
     */
    private String securityToken;

    /**
     * 阿里云accessKeyId
     */
    private String accessKeyId;

    /**
     * 阿里云accessKeySecret
     */
    private String accessKeySecret;

    /**
     * 存储空间
     */
    private String bucketName;

    /**
     * 节点
     */
    private String endpoint;

    /**
     * 域名
     */
    private String domain;

    /**
     * 存储空间读写权限类型: 0：私有，1:公共读写，2：公共读
     */
    private int acl;

    /**
     * 支持的功能    0:缩放 1:水印 10:模糊\方向:会根据0 1 选择执行
     */
    private List<Integer> functions;

    /**
     * 水印模板
     */
    private String watermark;

    /**
     * 图片异步处理 key
     */
    private String amKey;

    /**
     * pipelineId
     */
    private String pmKey;


    /**
     * url有效的时间
     */
    private int urlEffectiveSecond;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * Returns the secret in full; only toString masks it.
     */
    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public int getAcl() {
        return acl;
    }

    public String getAmKey() {
        return amKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getDomain() {
        return domain;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public long getExpiration() {
        return expiration;
    }

    public List<Integer> getFunctions() {
        return functions;
    }

    public int getId() {
        return id;
    }

    public String getPmKey() {
        return pmKey;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns a primitive int, which is 0 if the value was never set.
     */
    public int getUrlEffectiveSecond() {
        return urlEffectiveSecond;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /**
     * Accepts any int, so a value outside the codes listed on the field is not rejected.
     */
    public void setAcl(int acl) {
        this.acl = acl;
    }

    public void setAmKey(String amKey) {
        this.amKey = amKey;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    /**
     * Keeps the caller's list reference, and it stays null until it is set.
     */
    public void setFunctions(List<Integer> functions) {
        this.functions = functions;
    }

    /**
     * A primitive int, so the id reads 0 until it is set.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPmKey(String pmKey) {
        this.pmKey = pmKey;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Accepts any int without checking it against the provider codes.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUrlEffectiveSecond(int urlEffectiveSecond) {
        this.urlEffectiveSecond = urlEffectiveSecond;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }


    /**
     * The token and the secret print as '***' when set and as null when absent, so a log line
     * shows whether they exist but not their values; accessKeyId is printed in full.
     * urlEffectiveSecond is quoted even though it is an int, for example urlEffectiveSecond='600'.
     */
    @Override
    public String toString() {
        return "OssConfig{" +
                "id=" + id +
                ", type=" + type +
                ", acl=" + acl +
                ", expiration=" + expiration +
                ", securityToken=" + (securityToken == null ? null : "'***'") +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret=" + (accessKeySecret == null ? null : "'***'") +
                ", bucketName='" + bucketName + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", domain='" + domain + '\'' +
                ", functions=" + functions +
                ", watermark='" + watermark + '\'' +
                ", amKey='" + amKey + '\'' +
                ", pmKey='" + pmKey + '\'' +
                ", urlEffectiveSecond='" + urlEffectiveSecond + "\'" +
                '}';
    }
}
