/*
 * Reports one uploaded file back to the caller: its position index, object key and id, and image
 * width and height in pixels.
 */
package com.common.file.entity;

/**
 * 服务直传的返回体
 *
 */
public class UploadData {
    /**
     * 标识，每个文件的顺序， 与FileUplaodRequest中的uploadIndex
     */
    private Integer uploadIndex;

    /**
     * key
     */
    private String objKey;

    /**
     *
     * 文件唯一标识
     */
    private String objId;

    /**
     * 图片的宽度  px
     */
    private long  width;

    /**
     * 图片的高度
     */
    private long height;

    /**
     * Leaves uploadIndex and both strings null and sets width and height to 0.
     */
    public UploadData() { }
    /**
     * uploadIndex is boxed and may be null, but width and height are primitives, so a file with no
     * image size must still be given a number such as 0.
     */
    public UploadData( Integer uploadIndex, String objKey, String objId, long width, long height) {
        this.uploadIndex = uploadIndex;
        this.objKey = objKey;
        this.objId = objId;
        this.width = width;
        this.height = height;
    }

    public long getHeight() {
        return height;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjKey() {
        return objKey;
    }

    public Integer getUploadIndex() {
        return uploadIndex;
    }

    public long getWidth() {
        return width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

    public void setUploadIndex(Integer uploadIndex) {
        this.uploadIndex = uploadIndex;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    /**
     * Quotes objKey and objId, so a null key prints as objKey='null' while a null uploadIndex
     * prints without quotes.
     */
    @Override
    public String toString() {
        return "UploadData{" +
                "uploadIndex=" + uploadIndex +
                ", objKey='" + objKey + '\'' +
                ", objId='" + objId + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
