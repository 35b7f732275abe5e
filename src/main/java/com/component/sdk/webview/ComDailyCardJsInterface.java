/*
 * Logs a daily-card prize call and forwards data, saveFn and params unchanged to the listener on
 * the main thread through a main-looper Handler.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class ComDailyCardJsInterface {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnUserDailyCardListener mOnUserDailyCardListener;

    public ComDailyCardJsInterface(OnUserDailyCardListener dailyCardListener) {
        this.mOnUserDailyCardListener = dailyCardListener;
    }

    @JavascriptInterface
    public void prizeOpenDialog(String data, String saveFn, String params) {
        // Logs with android.util.Log directly rather than through LogUtils, so this line does not
        // depend on LogUtils. The log labels params as fn.
        Log.e("ComponentSDK", "prizeOpenDialog--->" + " data: " + data + " saveFn: " + saveFn + " fn: " + params);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserDailyCardListener != null) {
                    mOnUserDailyCardListener.prizeOpenDialog(data, saveFn, params);
                }
            }
        });
    }

}
