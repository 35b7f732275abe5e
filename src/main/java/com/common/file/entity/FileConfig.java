/*
 * Bundles the cloud storage configurations, the upload rules and a flag that says whether files
 * must be checked against those rules. Both lists start as null, while the flag starts as false.
 */
package com.common.file.entity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 文件服务配置基类
 *
 */
public class FileConfig implements Serializable {
    /**
     * 支持的云存储空间
     */
    private List<OssConfig> cloudStorageConfigList;

    /**
     * 上传规则，List 成员同一fileType 只出现一次
     */
    private List<AllowFileRule> allowFileRuleList;

    /**
     * true,  需要进行文件校验
     * false  不需要进行文件校验
     */
    private Boolean validateFlag = false;
    public List<AllowFileRule> getAllowFileRuleList() {
        return allowFileRuleList;
    }

    public List<OssConfig> getCloudStorageConfigList() {
        return cloudStorageConfigList;
    }

    /**
     * Unboxes validateFlag, which starts as false and is only set through a primitive boolean, so
     * the shown methods never leave it null.
     */
    public boolean getValidateFlag() {
        return validateFlag;
    }

    public void setAllowFileRuleList(List<AllowFileRule> allowFileRuleList) {
        this.allowFileRuleList = allowFileRuleList;
    }

    public void setCloudStorageConfigList(List<OssConfig> cloudStorageConfigList) {
        this.cloudStorageConfigList = cloudStorageConfigList;
    }

    public void setValidateFlag(boolean validateFlag) {
        this.validateFlag = validateFlag;
    }

    /**
     * Nests the toString output of each OssConfig and AllowFileRule, so secrets stay masked here
     * just as OssConfig masks them.
     */
    @Override
    public String toString() {
        return "FileConfig{" +
                "cloudStorageConfigList=" + cloudStorageConfigList +
                ", allowFileRuleList=" + allowFileRuleList +
                ", validateFlag=" + validateFlag +
                '}';
    }
}
