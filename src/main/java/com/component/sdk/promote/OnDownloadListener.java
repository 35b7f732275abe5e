/*
 * Receives throttled download progress, the finished APK file or an error message.
 */
package com.component.sdk.promote;

import java.io.File;

/**
 * 应用下载监听回调
 */
public interface OnDownloadListener {
    void onDownLoadProgress(float progress);
    void onDownloadSuccess(File file);
    void onDownLoadError(String msg);
}
