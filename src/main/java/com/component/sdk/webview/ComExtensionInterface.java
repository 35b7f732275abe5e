/*
 * Exposes five page-callable actions, each taking a data string and a callback name, and relays
 * them to one extension listener. Every method logs on the calling thread, then posts to a
 * main-looper Handler so the listener runs on the UI thread with both strings untouched. Calls are
 * delivered in the order they were posted.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComExtensionInterface {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Fixed at construction; a null listener turns every forwarded call into a logged no-op.
     */
    private OnUserExtensionListener mOnUserListener;

    public ComExtensionInterface(OnUserExtensionListener onUserExtensionListener) {
        this.mOnUserListener = onUserExtensionListener;
    }

    @JavascriptInterface
    public void component(String data, String fn) {
        // The log labels fn as getTaskListFn, while the other methods here label it fn.
        LogUtils.LogE("ComponentSDK", "component--->" + " data: " + data
                + " getTaskListFn: " + fn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.component(data, fn);
                }
            }
        });
    }

    /**
     * download and install share the same data-plus-callback signature. Nothing here checks that a
     * download finished before install is called, so any ordering is up to the page and the
     * listener.
     */
    @JavascriptInterface
    public void download(String data, String fn) {
        LogUtils.LogE("ComponentSDK", "download--->" + " data: " + data
                + " fn: " + fn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.download(data, fn);
                }
            }
        });
    }

    @JavascriptInterface
    public void install(String data, String fn) {
        LogUtils.LogE("ComponentSDK", "install--->" + " data: " + data
                + " fn: " + fn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.install(data, fn);
                }
            }
        });
    }

    /**
     * Forwards exactly like download and install; only the listener method name differs.
     */
    @JavascriptInterface
    public void toOpen(String data, String fn) {
        LogUtils.LogE("ComponentSDK", "toOpen--->" + " data: " + data
                + " fn: " + fn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.toOpen(data, fn);
                }
            }
        });
    }

    @JavascriptInterface
    public void weChatLogin(String data, String fn) {
        LogUtils.LogE("ComponentSDK", "weChatLogin--->" + " data: " + data
                + " fn: " + fn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.weChatLogin(data, fn);
                }
            }
        });
    }


}
