package com.common.theone.webview;

/**
 * What ComWebviewJsInterface hands to the ComWebview it serves.
 */
public interface OnInnerWebviewListener {

    /** A network request the page made answered data; the page hears it through functionName. */
    void OnRequestSuccess(String functionName, String data);

    void androidComponentHide(String code);

    void androidComponentShow(String code);

    void appBackPage(String data);

    void dialog(String data, String funName);

    String getKey(String key);

    /** data is {"key": ..., "value": ...}. */
    void setKey(String data);

    void jumpAndroidPage(String url, String data);

    void jumpWebView(String url, String data, int type);
}
