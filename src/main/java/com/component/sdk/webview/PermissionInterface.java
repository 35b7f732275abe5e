/*
 * Lets a page request an app permission by name, relaying the permission string and a callback
 * name to a PermissionListener on the UI thread.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class PermissionInterface {
    private PermissionListener mPermissionListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PermissionInterface(PermissionListener listener) {
        this.mPermissionListener = listener;
    }

    @JavascriptInterface
    public void requestPermission(final String permission, final String callback) {
        LogUtils.LogE("ComponentSDK","requestPermission---> permission: "+permission+ " callback:"+callback);
        // The bridge method returns void before the listener runs, so any outcome can reach the
        // page only by another route, such as the callback name.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPermissionListener != null) {
                    mPermissionListener.requestPermission(permission, callback);
                }
            }
        });
    }
}
