/*
 * Callbacks that ComponentAdJsInterface forwards on the UI thread, plus onSChanged, which
 * ComponentAdWebview calls from onScrollChanged with the new and old scroll offsets.
 */
package com.component.sdk.webview;

public interface OnComponentAdListener {
    void onWatchVideo(String data, String lookOver, String jumpVideo);
    void onVideoDialog(String data, String closeDialog, String lookOver, String noVideo, String jumpVideo);
    void onWatchInterstitial(String data, String lookOver);
    void flowVideo(String data, String showOver, String closeShowCallBack);
    void closeNative();
    void onSChanged(int l, int t, int oldl, int oldt);

}
