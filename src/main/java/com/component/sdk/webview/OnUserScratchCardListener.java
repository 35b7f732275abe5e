/*
 * Receiver for ComScratchCardJsInterface.prizeOpenDialog, called on the UI thread.
 */
package com.component.sdk.webview;

public interface OnUserScratchCardListener {
    void prizeOpenDialog(String data, String receiveFn, String closeCallBackFn);
}
