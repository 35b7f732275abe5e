/*
 * Lets the page ask for background music to pause or play. Each request carries only a callback
 * name, is logged, and is passed to the listener on the main thread.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComGuessWordsInterface {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnUserGuessWordsListener mOnUserListener;

    public ComGuessWordsInterface(OnUserGuessWordsListener listener) {
        this.mOnUserListener = listener;
    }

    @JavascriptInterface
    public void bgMusicPause(String fn) {
        LogUtils.LogE("ComponentSDK", "bgMusicPause--->" + " fn: " + fn);
        // Because logging comes before posting, the log line appears immediately, while the
        // listener runs later, once the main looper reaches this runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.bgMusicPause(fn);
                }
            }
        });

    }

    @JavascriptInterface
    public void bgMusicPlay(String fn) {
        LogUtils.LogE("ComponentSDK", "bgMusicPlay--->" + " fn: " + fn);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.bgMusicPlay(fn);
                }
            }
        });
    }
}
