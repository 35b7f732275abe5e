// STAND-IN for the ad SDK (not the project's code): the common SDK's web view, whose pages also ask
// for ads through "TheoneActivity" (as the component SDK's ad pages do); the asks go to the
// OnUserAdWebviewListener on the main thread.
package com.torrivio.sdk.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.common.theone.webview.ComWebview;

public class ComAdWebview extends ComWebview {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ComAdWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUserAdWebviewListener(OnUserAdWebviewListener listener) {
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void watchVideo(String data, String lookOver, String jumpVideo) {
                mainHandler.post(() -> listener.onWatchVideo(data, lookOver, jumpVideo));
            }

            @JavascriptInterface
            public void videoDialog(String data, String closeDialog, String lookOver, String noVideo, String jumpVideo) {
                mainHandler.post(() -> listener.onVideoDialog(data, closeDialog, lookOver, noVideo, jumpVideo));
            }
        }, "TheoneActivity");
    }
}
