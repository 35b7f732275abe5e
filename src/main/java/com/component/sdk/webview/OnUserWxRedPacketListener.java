/*
 * prizeLogin runs on the UI thread, while loginStatus runs on the WebView bridge thread.
 */
package com.component.sdk.webview;

public interface OnUserWxRedPacketListener {
    void prizeLogin();

    boolean loginStatus();
}
