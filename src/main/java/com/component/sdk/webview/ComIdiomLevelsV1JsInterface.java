/*
 * Relays the idiom-levels prize dialog call to a separate V1 listener on the main thread,
 * forwarding data, doubleFn and receiveFn unchanged.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComIdiomLevelsV1JsInterface {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnUserIdiomLevelsV1Listener mOnUserListener;

    public ComIdiomLevelsV1JsInterface(OnUserIdiomLevelsV1Listener onUserListener) {
        this.mOnUserListener = onUserListener;
    }

    @JavascriptInterface
    public void prizeIdiomDialog(String data, String doubleFn, String receiveFn) {
        // The log text is the same as in ComIdiomLevelsJsInterface, so log lines alone do not tell
        // which bridge handled the call.
        LogUtils.LogE("ComponentSDK", "ComIdiomLevelsJsInterface prizeOpenDialog--->" + " data: " + data
                + " doubleFn: " + doubleFn
                + " receiveFn: " + receiveFn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeIdiomDialog(data, doubleFn, receiveFn);
                }
            }
        });
    }

}
