/*
 * Variant whose success gets one FileDetailInfo; OssUploadUtil then calls only this onSuccess.
 */
package com.common.file.listeners;

import com.common.file.entity.FileDetailInfo;

public interface UploadDetailCallBack extends UploadCallBack{
    void onSuccess(FileDetailInfo fileInfo);
}
