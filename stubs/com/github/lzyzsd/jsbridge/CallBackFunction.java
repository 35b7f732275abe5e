// STAND-IN for the JsBridge library (com.github.lzyzsd.jsbridge, not the project's code), which no
// registry here serves: a small replacement on WebView. See BridgeWebView.
package com.github.lzyzsd.jsbridge;

/** Sends an answer back to the page's callback of the call it belongs to. */
public interface CallBackFunction {
    void onCallBack(String data);
}
