package com.common.theone.webview.network;

/**
 * The answer to a page's network request: the response body, or an error.
 */
public interface OnRequestCallback {

    void onSuccess(String data);

    void onError();
}
