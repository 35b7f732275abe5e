package com.common.theone.https.entity;

import java.io.Serializable;

/**
 * The reported resource, handed to the report screen: which module it belongs to, its id, type,
 * URL, local file path and text, and the caller's own parameters.
 */
public class ReportParams implements Serializable {

    private final String moduleCode;
    private final String resId;
    private final String resType;
    private final String resUrl;
    private final String resPath;
    private final String resContent;
    private final String customParameters;

    public ReportParams(String moduleCode, String resId, String resType, String resUrl, String resPath,
                        String resContent, String customParameters) {
        this.moduleCode = moduleCode;
        this.resId = resId;
        this.resType = resType;
        this.resUrl = resUrl;
        this.resPath = resPath;
        this.resContent = resContent;
        this.customParameters = customParameters;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getResId() {
        return resId;
    }

    public String getResType() {
        return resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResPath() {
        return resPath;
    }

    public String getResContent() {
        return resContent;
    }

    public String getCustomParameters() {
        return customParameters;
    }
}
