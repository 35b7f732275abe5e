/*
 * Handles three generic page requests (closing the view, jumping to another view and reporting an
 * event key) by logging each and posting it to the listener on the main thread. Only onEvent
 * passes its argument on; the other two call listener methods that take no arguments.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComInteractInterface {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnInteractListener mOnInteractListener;

    public ComInteractInterface(OnInteractListener onInteractListener) {
        this.mOnInteractListener = onInteractListener;
    }

    @JavascriptInterface
    public void closeWebView(String code) {
        // code is neither logged nor forwarded; the listener is only told to close.
        LogUtils.LogE("ComponentSDK", "closeWebView");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInteractListener != null) {
                    mOnInteractListener.closeWebView();
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpWebView(String url) {
        // url appears only in this log line. The listener's jumpWebView takes no arguments, so the
        // listener does not learn which url the page asked for.
        LogUtils.LogE("ComponentSDK", "jumpWebView--->" + " url: " + url
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInteractListener != null) {
                    mOnInteractListener.jumpWebView();
                }
            }
        });
    }

    @JavascriptInterface
    public void onEvent(String key) {
        LogUtils.LogE("ComponentSDK", "onEvent---> key: " + key);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInteractListener != null) {
                    mOnInteractListener.onEvent(key);
                }
            }
        });
    }
}
