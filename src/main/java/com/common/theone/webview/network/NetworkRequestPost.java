/*
 * Sends a page's POST request through one shared OkHttp client and reports the outcome to an
 * OnRequestCallback. The GET class builds its own request and reuses send, so both verbs share the
 * client and the same success rule: a 2xx response with a body.
 */
package com.common.theone.webview.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A page's POST request: data is the body, sent as contentType (JSON when none is given).
 */
public class NetworkRequestPost {

    /**
     * Shared by every instance and by the GET path, so all page requests reuse one client and its
     * connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public void doRequestPost(String url, String contentType, String data, OnRequestCallback callback) {
        MediaType type = MediaType.parse(TextUtils.isEmpty(contentType) ? "application/json;charset=UTF-8" : contentType);
        // A null data becomes an empty body, because post needs a body; for example
        // doRequestPost(url, null, null, cb) sends an empty JSON-typed body.
        send(new Request.Builder().url(url).post(RequestBody.create(type, data == null ? "" : data)).build(), callback);
    }

    /**
     * Answers on OkHttp's thread: the body of a 2xx response, else onError.
     */
    static void send(Request request, final OnRequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try-with-resources closes the response on both branches, so it is released
                // even when onError is chosen.
                try (Response answer = response) {
                    if (answer.isSuccessful() && answer.body() != null) {
                        callback.onSuccess(answer.body().string());
                    } else {
                        callback.onError();
                    }
                }
            }
        });
    }
}
