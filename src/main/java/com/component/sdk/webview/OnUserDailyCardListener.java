/*
 * Same callback shape as OnUserScratchCardListener: data plus receive and close callback names.
 */
package com.component.sdk.webview;

public interface OnUserDailyCardListener {
    void prizeOpenDialog(String data, String receiveFn,String closeCallBackFn);
}
