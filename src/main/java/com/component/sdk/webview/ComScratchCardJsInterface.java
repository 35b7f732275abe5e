/*
 * Routes a scratch-card page's prizeOpenDialog call to an OnUserScratchCardListener, passing the
 * data and the receive and close callback names through a main-thread handler.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class ComScratchCardJsInterface {
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private OnUserScratchCardListener mOnUserListener;

    public ComScratchCardJsInterface(OnUserScratchCardListener listener){
        this.mOnUserListener=listener;
    }

    @JavascriptInterface
    public void prizeOpenDialog(final String data, final String receiveFn, final String closeCallBackFn){
        Log.e("ComponentSDK","prizeOpenDialog---> " +
                " data: "+data+
                " receiveFn: "+receiveFn+
                " closeCallBackFn: "+closeCallBackFn);
        // The three final parameters are captured by the runnable, so the listener sees exactly
        // what the page passed, even though it runs after this bridge call has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener!=null){
                    mOnUserListener.prizeOpenDialog(data,receiveFn,closeCallBackFn);
                }
            }
        });
    }

}
