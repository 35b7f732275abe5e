/*
 * Receives upload progress, then the stored object's key, id and pixel dimensions, or an error
 * code.
 */
package com.common.file.listeners;

public interface UploadCallBack {
    void onSuccess(String objKey, String objId, long w, long h);

    void onFail(int errCode, String msg);

    void uploadProgress(long currentSize, long totalSize);
}
