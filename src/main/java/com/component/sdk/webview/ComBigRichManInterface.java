/*
 * Logs a page-initiated prize call with its three strings, then forwards them to the constructor's
 * listener on the main thread, unchanged and in the same order.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComBigRichManInterface {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnUserBigRichManListener mOnUserListener;

    public ComBigRichManInterface(OnUserBigRichManListener onUserListener) {
        this.mOnUserListener = onUserListener;
    }

    @JavascriptInterface
    public void prizeIdiomDialog(String data, String receivePrizeFn, String fn) {
        LogUtils.LogE("ComponentSDK", "prizeIdiomDialog--->" + " data: " + data
                + " receivePrizeFn:" + receivePrizeFn
                + " fn: " + fn
        );

        // WebView runs bridge methods off the UI thread, so the listener call is queued on the
        // main looper. The null check runs there, when the runnable executes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeIdiomDialog(data, receivePrizeFn, fn);
                }
            }
        });
    }
}
