package com.common.theone.webview;

/**
 * What a ComWebview's page asks of the screen that shows it.
 */
public interface OnUserWebviewListener {

    void androidComponentShow(String data);

    void androidComponentHide(String data);

    void appBackPage(String data);

    void jumpWebView(String url, String data, int type);

    void dialog(String data);
}
