/*
 * Relays a page's soundHandle call, carrying one data string, to an OnUserSoundHandleListener
 * after moving from the WebView bridge thread to the main looper.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComponentsInterface {

    private Handler mHandler=new Handler(Looper.getMainLooper());
    private OnUserSoundHandleListener mOnUserListener;

    public ComponentsInterface(OnUserSoundHandleListener onUserListener) {
        this.mOnUserListener = onUserListener;
    }

    @JavascriptInterface
    public void soundHandle(final String data) {
        LogUtils.LogE("ComponentSDK", "soundHandle---> data: " + data);
        // Posting instead of calling directly keeps the JavaScript call non-blocking; the listener
        // gets the data on the UI thread after any work already queued ahead of it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.soundHandle(data);
                }
            }
        });
    }

    @JavascriptInterface
    public void getSingState() {
        LogUtils.LogE("ComponentSDK", "getSingState---> ");
    }

}
