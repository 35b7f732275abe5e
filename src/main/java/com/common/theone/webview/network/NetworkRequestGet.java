package com.common.theone.webview.network;

import android.text.TextUtils;

import okhttp3.Request;

/**
 * A page's GET request: data, when given, is a query ("a=1&b=2") added to the URL; a GET has no
 * body, so contentType doesn't apply.
 */
public class NetworkRequestGet {

    public void doRequestGet(String url, String contentType, String data, OnRequestCallback callback) {
        if (!TextUtils.isEmpty(data)) {
            url += (url.contains("?") ? "&" : "?") + data;
        }
        NetworkRequestPost.send(new Request.Builder().url(url).build(), callback);
    }
}
