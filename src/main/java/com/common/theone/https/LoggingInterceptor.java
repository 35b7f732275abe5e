package com.common.theone.https;

import com.common.theone.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's URL and its answer's code and body (in debug builds of the SDK).
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        LogUtils.d("TheOneSDK", request.method() + " " + request.url() + " -> " + response.code()
                + " " + response.peekBody(64 * 1024).string());
        return response;
    }
}
