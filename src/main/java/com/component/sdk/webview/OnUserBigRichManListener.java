/*
 * A single callback taking dialog data, a close-button flag string and a close callback name.
 */
package com.component.sdk.webview;

public interface OnUserBigRichManListener {
    void prizeIdiomDialog(String data,String isCloseBtn,String closeCallBackFn);
}
