/*
 * Carries the seven string fields of a report the game sends itself, the same seven that
 * ReportParams holds. The class has only getters and never assigns a field, so any field left
 * unset when the object is built reads as null.
 */
package com.common.theone.https.entity;

/**
 * A report the game sends itself, without the report screen; read from the game's request.
 */
public class ReportCustomParams {

    private String moduleCode;
    private String resId;
    private String resType;
    private String resUrl;
    private String resPath;
    private String resContent;
    private String customParameters;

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
