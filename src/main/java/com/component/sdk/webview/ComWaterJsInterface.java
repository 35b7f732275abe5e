/*
 * Carries a water page's prizeOpenDialog call, with its data, doubleCoins and receiveFn strings,
 * to an OnUserWaterListener, moving it from the WebView's bridge thread onto the UI thread.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComWaterJsInterface {
    private Handler mMainHandler=new Handler(Looper.getMainLooper());
    private OnUserWaterListener mOnUserWaterListener;

    public ComWaterJsInterface(OnUserWaterListener listener){
        this.mOnUserWaterListener=listener;
    }

    @JavascriptInterface
    public void prizeOpenDialog(final String data, final String doubleCoins, final String receiveFn){
        LogUtils.LogE("ComponentSDK","ComWaterJsInterface prizeOpenDialog---> data: " +data+
        " doubleCoins: "+doubleCoins+
        " receiveFn: "+receiveFn);
        // Arguments reach the listener in the same order the page supplied them; without a
        // listener the call is dropped silently.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserWaterListener!=null){
                    mOnUserWaterListener.prizeOpenDialog(data,doubleCoins,receiveFn);
                }
            }
        });
    }
}
