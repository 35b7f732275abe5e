package com.common.theone.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.common.theone.webview.interfaces.ComWebviewJsInterface;
import com.common.theone.webview.sp.SPManager;

/**
 * The WebView the SDK's H5 screens build on. Its pages reach the app through ComWebviewJsInterface
 * under the name "TheoneCommon" (network requests, config, the key-value store, page jumps), and
 * hear back through loadJSFunction; what concerns the hosting screen goes to its
 * OnUserWebviewListener, on the main thread.
 */
public class ComWebview extends WebView {

    private static final String TAG = "ComWebview";
    public static final String JS_INTERFACE_NAME = "TheoneCommon";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnUserWebviewListener mOnUserWebviewListener;
    private WebViewClient mOnComWebViewClient;
    /** When set, each finished page is told through its ready() function that the app side is there. */
    private boolean needReady = true;

    public ComWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mOnComWebViewClient != null) return mOnComWebViewClient.shouldOverrideUrlLoading(view, url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnComWebViewClient != null) mOnComWebViewClient.onPageFinished(view, url);
                if (needReady) loadJSFunction("ready");
            }
        });
        addJavascriptInterface(new ComWebviewJsInterface(innerListener), JS_INTERFACE_NAME);
    }

    public void setOnUserWebviewListener(OnUserWebviewListener listener) {
        mOnUserWebviewListener = listener;
    }

    /**
     * The screen's own page handling, called by the web view's client, which stays in place.
     */
    public void setOnComWebViewClient(WebViewClient client) {
        mOnComWebViewClient = client;
    }

    public void setNeedReady(boolean needReady) {
        this.needReady = needReady;
    }

    /**
     * Calls the page's function with no argument.
     */
    public void loadJSFunction(String functionName) {
        loadUrl("javascript:" + functionName + "()");
    }

    /**
     * Calls the page's function with data as its one string argument.
     */
    public void loadJSFunction(String functionName, String data) {
        String escaped = data == null ? "" : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        loadUrl("javascript:" + functionName + "('" + escaped + "')");
    }

    private void onMain(Runnable action) {
        mainHandler.post(action);
    }

    private final OnInnerWebviewListener innerListener = new OnInnerWebviewListener() {
        @Override
        public void OnRequestSuccess(String functionName, String data) {
            onMain(() -> loadJSFunction(functionName, data));
        }

        @Override
        public void androidComponentHide(String code) {
            onMain(() -> {
                if (mOnUserWebviewListener != null) mOnUserWebviewListener.androidComponentHide(code);
            });
        }

        @Override
        public void androidComponentShow(String code) {
            onMain(() -> {
                if (mOnUserWebviewListener != null) mOnUserWebviewListener.androidComponentShow(code);
            });
        }

        @Override
        public void appBackPage(String data) {
            onMain(() -> {
                if (mOnUserWebviewListener != null) mOnUserWebviewListener.appBackPage(data);
            });
        }

        @Override
        public void dialog(String data, String funName) {
            onMain(() -> {
                if (mOnUserWebviewListener != null) mOnUserWebviewListener.dialog(data);
            });
        }

        @Override
        public String getKey(String key) {
            return SPManager.get().getComWebviewData(key);
        }

        @Override
        public void setKey(String data) {
            try {
                JSONObject entry = JSONObject.parseObject(data);
                SPManager.get().setComWebviewData(entry.getString("key"), entry.getString("value"));
            } catch (Exception e) {
                Log.e(TAG, "setKey---> " + e);
            }
        }

        /**
         * url names the activity class to open; data goes to it as the extra "data".
         */
        @Override
        public void jumpAndroidPage(String url, String data) {
            onMain(() -> {
                try {
                    Intent intent = new Intent().setClassName(getContext(), url).putExtra("data", data);
                    if (!(getContext() instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "jumpAndroidPage---> " + e);
                }
            });
        }

        @Override
        public void jumpWebView(String url, String data, int type) {
            onMain(() -> {
                if (mOnUserWebviewListener != null) mOnUserWebviewListener.jumpWebView(url, data, type);
            });
        }
    };
}
