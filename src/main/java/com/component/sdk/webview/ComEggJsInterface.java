/*
 * Logs an egg-prize call from the page and hands data, closeDialogFn and eggSaveFn, in that order,
 * to the listener on the main thread.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComEggJsInterface {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnUserEggListener mOnUserEggListener;

    public ComEggJsInterface(OnUserEggListener listener) {
        mOnUserEggListener = listener;
    }

    @JavascriptInterface
    public void prizeOpenDialog(String data, String closeDialogFn, String eggSaveFn) {
        LogUtils.LogE("ComponentSDK", "prizeOpenDialog--->" + " data: " + data
                + " closeDialogFn: " + closeDialogFn
                + "eggSaveFn: " + eggSaveFn
        );

        // Posting moves the listener call off the WebView's bridge thread onto the UI thread; with
        // a null listener the runnable does nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserEggListener != null) {
                    mOnUserEggListener.prizeOpenDialog(data, closeDialogFn, eggSaveFn);
                }
            }
        });
    }

}
