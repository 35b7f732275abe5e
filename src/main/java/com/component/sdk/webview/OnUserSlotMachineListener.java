/*
 * Receiver for ComSlotMachineJsInterface; its first parameter receives the page's data string.
 */
package com.component.sdk.webview;

public interface OnUserSlotMachineListener {
    void prizeOpenDialog(String total, String drewsFn, String closeFn);
}
