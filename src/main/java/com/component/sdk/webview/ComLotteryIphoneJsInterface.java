/*
 * Forwards a page's rewardDialog JavaScript call, with its data and two callback-name strings, to
 * an OnLotteryIphoneListener on the UI thread.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComLotteryIphoneJsInterface {
    private OnLotteryIphoneListener mListener;
    private Handler mHandler=new Handler(Looper.getMainLooper());


    public ComLotteryIphoneJsInterface(OnLotteryIphoneListener listener) {
        this.mListener = listener;
    }


    @JavascriptInterface
    public void rewardDialog(final String data, final String lookOverCallBack, final String jumpVideoCallBack) {
        LogUtils.showLogE("ComponentSDK", "rewardDialog---> data: " + data + " lookOverCallBack: " + lookOverCallBack + " jumpVideoCallBack: " + jumpVideoCallBack);
        // WebView runs bridge methods on its own background thread, so the listener is reached
        // through the main looper; a null listener makes the posted runnable do nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardDialog(data, lookOverCallBack, jumpVideoCallBack);
                }
            }
        });

    }
}
