/*
 * Only the prize dialog callback, with the same signature as in OnUserIdiomLevelsListener.
 */
package com.component.sdk.webview;

public interface OnUserIdiomLevelsV1Listener {

    void prizeIdiomDialog(String data,String isCloseBtn,String closeCallBackFn);

}
