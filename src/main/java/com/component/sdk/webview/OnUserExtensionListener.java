/*
 * App actions a page can request, each paired with callback names so that results can be reported
 * back afterwards.
 */
package com.component.sdk.webview;

public interface OnUserExtensionListener {
    void weChatLogin(String openWeChatFn,String isLoginFn);

    void download(String data, String finishFn);

    void install(String data, String finishFn);

    void toOpen(String data, String finishFn);

    void component(String data, String callBackFn);
}
