/*
 * Receiver for ComWithDrawInterface, called on the UI thread; sliderEnd serves the page's slideEnd
 * call.
 */
package com.component.sdk.webview;

public interface OnUserWithDrawListener {
    void weChatLogin(String fn);
    void checkLogin(String fn);
    void sliderEnd(String fn);
    void withdrawApply(String data, String fn);
    void getVerifyCode(String phone);
}
