/*
 * Callbacks to close or open a web view and to report an event's data.
 */
package com.component.sdk.webview;

public interface OnInteractListener {
    void closeWebView();
    void jumpWebView();
    void onEvent(String data);
}
