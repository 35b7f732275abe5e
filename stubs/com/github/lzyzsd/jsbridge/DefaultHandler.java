// STAND-IN for the JsBridge library (com.github.lzyzsd.jsbridge, not the project's code), which no
// registry here serves: a small replacement on WebView. See BridgeWebView.
package com.github.lzyzsd.jsbridge;

/** Takes the calls no handler is registered for: it answers them with an empty string. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
