/*
 * Ad bridge that ComponentAdWebview registers under the JavaScript name TheoneActivity. The page
 * calls watchVideo, watchInterstitial, videoDialog, flowVideo or closeNative, and each call is
 * reposted to the main looper and forwarded to the matching OnComponentAdListener method. The
 * string arguments after data are callback names passed through unchanged; the listener can hand
 * them to ComponentAdWebview.loadJSFunction to call back into the page. No method returns a value
 * to JavaScript.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class ComponentAdJsInterface {
    /**
     * Log tag only; it differs from the class name, so search logs for ComWebAdJsInterface.
     */
    private static final String TAG = "ComWebAdJsInterface";
    private OnComponentAdListener onComponentAdListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ComponentAdJsInterface(OnComponentAdListener listener) {
        this.onComponentAdListener = listener;
    }

    @JavascriptInterface
    public void watchVideo(final String data, final String lookOver, final String jumpVideo) {
        Log.e(TAG, "watchVideo--->data: " + data + " lookOver: " + lookOver + " jumpVideo: " + jumpVideo);
        // A single handler queues all posts first in, first out, so listener calls happen on the
        // UI thread in the order the page made them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onComponentAdListener != null) {
                    onComponentAdListener.onWatchVideo(data, lookOver, jumpVideo);
                }
            }
        });
    }

    @JavascriptInterface
    public void watchInterstitial(final String data, final String lookOver) {
        Log.e(TAG, "watchInterstitial--->data: " + data + " lookOver: " + lookOver);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onComponentAdListener != null) {
                    onComponentAdListener.onWatchInterstitial(data, lookOver);
                }
            }
        });
    }

    /**
     * Five strings pass through unchanged, the data plus four callback names, in the order data,
     * closeDialog, lookOver, noVideo, jumpVideo, and onVideoDialog keeps that order.
     */
    @JavascriptInterface
    public void videoDialog(final String data, final String closeDialog,
                            final String lookOver, final String noVideo, final String jumpVideo) {
        Log.e(TAG, "videoDialog--->" +
                "data: " + data +
                " closeDialog: " + closeDialog +
                " lookOver: " + lookOver +
                " noVideo: " + noVideo +
                " jumpVideo: " + jumpVideo);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onComponentAdListener != null) {
                    onComponentAdListener.onVideoDialog(data, closeDialog, lookOver, noVideo, jumpVideo);
                }
            }
        });
    }


    @JavascriptInterface
    public void flowVideo(final String data, final String showOver, final String closeShowCallBack) {
        Log.e(TAG, "flowVideo--->data: " + data + " showOver: " + showOver);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onComponentAdListener != null) {
                    onComponentAdListener.flowVideo(data, showOver, closeShowCallBack);
                }
            }
        });
    }

    /**
     * Carries no arguments; what closing means is left entirely to the listener.
     */
    @JavascriptInterface
    public void closeNative() {
        Log.e(TAG, "closeNative--->");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onComponentAdListener != null) {
                    onComponentAdListener.closeNative();
                }
            }
        });
    }

}
