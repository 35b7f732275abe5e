// STAND-IN for the JsBridge library (com.github.lzyzsd.jsbridge, not the project's code), which no
// registry here serves: a small replacement on WebView. See BridgeWebView.
package com.github.lzyzsd.jsbridge;

/** Handles one named call from the page; the answer goes back through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
