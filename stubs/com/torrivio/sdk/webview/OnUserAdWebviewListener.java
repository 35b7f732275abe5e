// STAND-IN for the ad SDK (not the project's code): the ad calls a page makes through ComAdWebview.
package com.torrivio.sdk.webview;

public interface OnUserAdWebviewListener {

    void onWatchVideo(String data, String lookOver, String jumpVideo);

    void onVideoDialog(String data, String closeDialog, String lookOver, String noVideo, String jumpVideo);
}
