/*
 * Exposes a dialog JavaScript method whose data and two callback-name strings are handed,
 * unchanged, to an OnRemoteListener on the UI thread.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComRemoteJsInterface {
    private OnRemoteListener mListener;
    private Handler mHandler=new Handler(Looper.getMainLooper());

    public ComRemoteJsInterface(OnRemoteListener listener){
        this.mListener=listener;
    }


    @JavascriptInterface
    public void dialog(final String data,final String showVideoCallBack,final String closeDialogCallBack){
        LogUtils.showLogE("ComponentSDK","dialog---> data: "+data+" lookOverCallBack: "+showVideoCallBack+" jumpVideoCallBack: "+closeDialogCallBack);
        // Posting to the main-looper handler lets the JavaScript call return at once; the listener
        // runs later on the UI thread, and only if the constructor was given a non-null one.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener!=null){
                    mListener.dialog(data,showVideoCallBack,closeDialogCallBack);
                }
            }
        });

    }
}
