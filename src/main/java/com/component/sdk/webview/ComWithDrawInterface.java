/*
 * Exposes five withdrawal-flow methods to JavaScript (login, login check, slider completion,
 * withdraw application and verification-code request) and relays each to an OnUserWithDrawListener
 * on the UI thread. Every method follows the same pattern: log, capture the strings, post a
 * runnable to the main-looper handler, and call the listener only if it is non-null. Nothing is
 * returned to the page, so any result has to come back by another route, such as the callback-name
 * strings the page passes.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComWithDrawInterface {
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private OnUserWithDrawListener mOnUserListener;

    public ComWithDrawInterface(OnUserWithDrawListener listener){
        this.mOnUserListener=listener;
    }

    @JavascriptInterface
    public void weChatLogin(final String fn){
        LogUtils.showLogE("ComponentSDK",
                "weChatLogin--------->" +
                " fn: "+fn);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener!=null){
                    mOnUserListener.weChatLogin(fn);
                }
            }
        });
    }

    @JavascriptInterface
    public void checkLogin(final String fn){
        LogUtils.showLogE("ComponentSDK","checkLogin---------> fn: "+fn);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener!=null){
                    mOnUserListener.checkLogin(fn);
                }
            }
        });
    }


    /**
     * The JavaScript name is slideEnd but the listener method is sliderEnd; renaming either side
     * breaks the link between page and app.
     */
    @JavascriptInterface
    public void slideEnd(final String fn){
        LogUtils.showLogE("ComponentSDK","slideEnd---------> fn: "+fn);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener!=null){
                    mOnUserListener.sliderEnd(fn);
                }
            }
        });
    }

    @JavascriptInterface
    public void withdrawApply(final String data, final String fn){
        LogUtils.showLogE("ComponentSDK","withdrawApply---------> data: "+data+
                " fn: "+fn);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener!=null){
                    mOnUserListener.withdrawApply(data,fn);
                }
            }
        });
    }

    /**
     * Unlike the other methods here, this one takes a phone number rather than a callback name, so
     * the page hands no callback reference with this call.
     */
    @JavascriptInterface
    public void getVerifyCode(final String phone){
        LogUtils.showLogE("ComponentSDK","getVerifyCode--------->" +
                "phone: "+phone);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener!=null){
                    mOnUserListener.getVerifyCode(phone);
                }
            }
        });
    }
}
