/*
 * Carries the eat page's prize request across the WebView bridge and delivers it to the listener
 * on the UI thread, not on the bridge thread that called it.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

/**
 * Same log-then-post pattern for the eat listener. Arguments reach the listener in declared order:
 * data, doubleFn, singleFn.
 */
public class ComEatJsInterface {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnUserEatListener mOnUserEatListener;

    public ComEatJsInterface(OnUserEatListener onUserEatListener) {
        mOnUserEatListener = onUserEatListener;
    }

    @JavascriptInterface
    public void prizeOpenDialog(String data, String doubleFn, String singleFn) {
        LogUtils.LogE("ComponentSDK", "ComEatJsInterface prizeOpenDialog--->" + " data: " + data
                        + " doubleFnFn: " + doubleFn
                        + " singleFn: " + singleFn
        );

        // The listener is read when the runnable runs, not when the page calls, so a null listener
        // drops the call silently after it is logged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserEatListener != null) {
                    mOnUserEatListener.prizeOpenDialog(data, doubleFn, singleFn);
                }
            }
        });
    }

}
