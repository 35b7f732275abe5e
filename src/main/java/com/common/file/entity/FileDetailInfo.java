/*
 * Describes one stored file: its object key and id, a numeric object type, its name, suffix and
 * size, and an md5 string. Image width and height are boxed Longs, so a non-image file can leave
 * them null while size stays a primitive.
 */
package com.common.file.entity;

/**
 * 文件详细信息
 *
 */
public class FileDetailInfo {

    /**
     * OOS_KEY
     */
    private String objKey;
    /**
     * OOS_ID
     */
    private String objId;
    private int objType;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 文件后缀
     */
    private String suffix;
    /**
     * 文件大小
     */
    private long size;
    /**
     * 图片宽度，图片文件才有
     */
    private Long imgWidth;
    /**
     * 图片高度，图片文件才有
     */
    private Long imgHeight;
    /**
     * Stored exactly as given, because nothing in this class computes or checks it.
     */
    private String md5;

    /**
     * This is the only constructor, so every field must be given in this order. imgWidth and
     * imgHeight may be null, but size cannot be.
     */
    public FileDetailInfo(String objKey, String objId, int objType, String fileName, String suffix, long size, Long imgWidth, Long imgHeight,String md5) {
        this.objKey = objKey;
        this.objId = objId;
        this.objType = objType;
        this.fileName = fileName;
        this.suffix = suffix;
        this.size = size;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the boxed height, which may be null for a non-image file, so unboxing it without a
     * check can throw.
     */
    public Long getImgHeight() {
        return this.imgHeight;
    }

    public Long getImgWidth() {
        return this.imgWidth;
    }

    public String getMd5() {
        return md5;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjKey() {
        return objKey;
    }

    public int getObjType() {
        return objType;
    }

    public long getSize() {
        return size;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImgHeight(Long imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(Long imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
