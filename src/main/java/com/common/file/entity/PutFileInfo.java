/*
 * Holds the pair returned after putting a file, the object key and the object id, and both stay
 * null until they are set.
 */
package com.common.file.entity;

/**
 * 返回构造体
 *
 */
public class PutFileInfo {

    /**
     * oss主键
     */
    private String objKey;

    /**
     * 云存储平台上文件唯一标识
     */
    private String objId;

    public String getObjId() {
        return objId;
    }

    public String getObjKey() {
        return objKey;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

}
