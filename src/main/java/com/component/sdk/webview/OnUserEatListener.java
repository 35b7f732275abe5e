/*
 * A single dialog callback taking data, an open-box callback name and a receive callback name.
 */
package com.component.sdk.webview;

public interface OnUserEatListener {
    void prizeOpenDialog(String data, String openBoxFn,String receiveFn);
}
