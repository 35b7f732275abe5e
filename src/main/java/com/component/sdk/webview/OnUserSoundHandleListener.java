/*
 * Receiver for ComponentsInterface.soundHandle, taking the page's single data string.
 */
package com.component.sdk.webview;

public interface OnUserSoundHandleListener {
    void soundHandle(String data);
}
