/*
 * Receiver for ComRemoteJsInterface.dialog, called on the UI thread with the page's strings.
 */
package com.component.sdk.webview;

public interface OnRemoteListener {
    void dialog(String data,String showVideoCallBack, String closeDialogCallBack);
}
