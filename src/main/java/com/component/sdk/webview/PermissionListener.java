/*
 * Receiver for PermissionInterface.requestPermission, called on the UI thread.
 */
package com.component.sdk.webview;

public interface PermissionListener {
    void requestPermission(String permission, String callback);
}
