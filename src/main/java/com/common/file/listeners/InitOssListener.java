/*
 * Callback reporting, through one boolean, whether storage setup finished successfully.
 */
package com.common.file.listeners;

public interface InitOssListener {
    void onFinish(boolean initSuccess);
}
