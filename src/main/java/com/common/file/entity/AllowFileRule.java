/*
 * Holds one upload rule: the file type it covers, the suffixes it allows, a size limit and, for
 * images, a maximum width and height. Every field is a boxed Integer or a List that stays null
 * until its setter runs.
 */
package com.common.file.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 允许上传的文件规则。
 *
 */
public class AllowFileRule implements Serializable {

    /**
     * 允许文件类型 0。 图片 1：语音 2：视频 3：文档（包括txt，doc，docx,xls,xlsx,pdf) 4:HTML
     */
    private Integer fileType;

    /**
     * 允许的文件后缀 list
     */
    private List<String> suffixList;

    /**
     * 文件尺寸限制，单位M
     */
    private Integer fileSizeMax;

    /**
     * 如果是图片，限定宽度最大范围，单位px; 图片宽度超过该值，前台压缩原图宽度到该值
     */
    private Integer widthMax;

    /**
     * 如果是图片，限定高度最大范围，单位px; 图片高度超过该值，前台压缩原图高度到该值
     */
    private Integer heightMax;

    /**
     * Returns the limit as stored, which is null if it was never set, so unboxing it into an int
     * would throw a NullPointerException.
     */
    public Integer getFileSizeMax() {
        return fileSizeMax;
    }

    public Integer getFileType() {
        return fileType;
    }

    public Integer getHeightMax() {
        return heightMax;
    }

    public List<String> getSuffixList() {
        return suffixList;
    }

    public Integer getWidthMax() {
        return widthMax;
    }

    public void setFileSizeMax(Integer fileSizeMax) {
        this.fileSizeMax = fileSizeMax;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public void setHeightMax(Integer heightMax) {
        this.heightMax = heightMax;
    }

    /**
     * Keeps the caller's list reference itself, so any later change the caller makes to that list
     * shows through getSuffixList.
     */
    public void setSuffixList(List<String> suffixList) {
        this.suffixList = suffixList;
    }

    public void setWidthMax(Integer widthMax) {
        this.widthMax = widthMax;
    }

    /**
     * Prints the suffix list through List.toString, and any unset field appears as the word null.
     */
    @Override
    public String toString() {
        return "AllowFileRule{" +
                "fileType=" + fileType +
                ", suffixList=" + suffixList +
                ", fileSizeMax=" + fileSizeMax +
                ", widthMax=" + widthMax +
                ", heightMax=" + heightMax +
                '}';
    }
}
