/*
 * Relays three dialog requests from a fruit-machine page to the listener on the main thread,
 * logging each first. It is typed on OnUserCptListener, the same listener type ComCptInterface
 * uses, so one implementation can serve both bridges. prizeDialog here reaches the same listener
 * method as ComCptInterface.prizeDialog.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComFruitMachineInterface {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnUserCptListener mOnUserListener;

    public ComFruitMachineInterface(OnUserCptListener onUserCptListener) {
        this.mOnUserListener = onUserCptListener;
    }

    @JavascriptInterface
    public void prizeDialog(String data, String fn, String fn2) {
        LogUtils.LogE("ComponentSDK", "prizeDialog--->" + " data: " + data
                + " fn1:" + fn
                + " fn2: " + fn2
        );

        // The strings go to the listener unchanged and in declared order; the null check happens
        // on the UI thread when the runnable runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeDialog(data, fn, fn2);
                }
            }
        });
    }

    @JavascriptInterface
    public void resurrectionDialog(String data, String fn, String fn2) {
        LogUtils.LogE("ComponentSDK", "resurrectionDialog--->" + " data: " + data
                + " fn1:" + fn
                + " fn2: " + fn2
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.resurrectionDialog(data, fn, fn2);
                }
            }
        });
    }

    /**
     * The page calls this by its Java name, so renaming the method breaks existing page calls.
     */
    @JavascriptInterface
    public void revicePrizeDialog(String data, String fn, String fn2) {
        LogUtils.LogE("ComponentSDK", "revicePrizeDialog--->" + " data: " + data
                + " fn1:" + fn
                + " fn2: " + fn2
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.revicePrizeDialog(data, fn, fn2);
                }
            }
        });
    }


}
