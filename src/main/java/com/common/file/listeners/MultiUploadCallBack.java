package com.common.file.listeners;

import com.common.file.entity.UploadData;

import java.util.List;

/**
 * Reports a batch upload: the successes and failed indexes together, or one overall failure.
 */
public interface MultiUploadCallBack {
    /**
     * @param uploadDataList 上传成功的数据
     * @param failedIndex    失败的下标
     */
    void onResult(List<UploadData> uploadDataList, List<Integer> failedIndex);

    void onFail(int errCode, String msg);

    /**
     * @param currentSize     当前进度
     * @param totalSize  总进度
     */
    void uploadProgress(int currentSize, int totalSize);
}
