/*
 * Receiver for ComWaterJsInterface.prizeOpenDialog, with arguments in the page's order.
 */
package com.component.sdk.webview;

public interface OnUserWaterListener {
    void prizeOpenDialog(String data, String doubleCoins,String receiveFn);
}
