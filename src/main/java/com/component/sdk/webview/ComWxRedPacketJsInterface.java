/*
 * Lets a red-packet page ask the app to log in and query the login state through an
 * OnUserWxRedPacketListener.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComWxRedPacketJsInterface {
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private OnUserWxRedPacketListener mOnUserListener;

    public ComWxRedPacketJsInterface(OnUserWxRedPacketListener listener) {
        this.mOnUserListener = listener;
    }

    @JavascriptInterface
    public void prizeLogin() {
        LogUtils.LogE("ComponentSDK","prizeLogin---> ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeLogin();
                }
            }
        });
    }

    /**
     * Calls the listener synchronously on the WebView's bridge thread rather than the UI thread,
     * because the boolean must be returned to JavaScript; the listener's loginStatus therefore has
     * to work off the main thread. With no listener it returns false.
     */
    @JavascriptInterface
    public boolean loginStatus() {
        LogUtils.LogE("ComponentSDK","loginStatus--->");
        boolean isLogin = false;
        if (mOnUserListener != null) {
           isLogin = mOnUserListener.loginStatus();
            LogUtils.LogE("ComponentSDK","loginStatus---> isLogin: "+isLogin);
        }
        return isLogin;
    }
}
