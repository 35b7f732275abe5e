// STAND-IN for the JsBridge library (com.github.lzyzsd.jsbridge, not the project's code), which no
// registry here serves: a small replacement on WebView. The page calls
// window.WebViewJavascriptBridge.callHandler(name, data, callback) (the script BridgeWebViewClient
// puts in each loaded page, which then fires the document event "WebViewJavascriptBridgeReady");
// the call reaches the handler registered under that name (else the default handler) on the main
// thread, and the handler's answer is handed to the page's callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BridgeWebView extends WebView {

    /** The name the page's script reaches the app under. */
    public static final String JS_INTERFACE_NAME = "AndroidBridge";

    private static final String SCRIPT = "if(!window.WebViewJavascriptBridge){window.WebViewJavascriptBridge={n:0,callbacks:{},"
            + "callHandler:function(name,data,callback){var id='cb_'+(++this.n);if(callback)this.callbacks[id]=callback;"
            + JS_INTERFACE_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_answer:function(id,data){var callback=this.callbacks[id];delete this.callbacks[id];if(callback)callback(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));}";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Receiver(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    void injectBridge() {
        loadUrl("javascript:" + SCRIPT);
    }

    private final class Receiver {
        @JavascriptInterface
        public void send(String name, String data, String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(name);
                handler = handler != null ? handler : defaultHandler;
                if (handler != null) {
                    handler.handler(data, answer -> loadUrl("javascript:WebViewJavascriptBridge._answer('" + callbackId + "',"
                            + JSONObject.quote(answer == null ? "" : answer) + ")"));
                }
            });
        }
    }
}
