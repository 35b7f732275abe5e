/*
 * Hands a slot-machine page's prizeOpenDialog call to an OnUserSlotMachineListener on the UI
 * thread; the first argument arrives in the listener's parameter named total.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComSlotMachineJsInterface {
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private OnUserSlotMachineListener mOnUserListener;

    public ComSlotMachineJsInterface(OnUserSlotMachineListener listener){
        this.mOnUserListener=listener;
    }

    @JavascriptInterface
    public void prizeOpenDialog(final String data, final String drewsFn, final String closeFn){
        LogUtils.LogE("ComponentSDK","CoSlotMachineJsInterface prizeOpenDialog---> data: "+data+
                " drewsFn: "+drewsFn+" closeFn: "+closeFn);
        // The bridge method only logs and enqueues; UI work in the listener needs the main looper,
        // which is the looper this handler targets.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener!=null){
                    mOnUserListener.prizeOpenDialog(data,drewsFn,closeFn);
                }
            }
        });
    }

}
