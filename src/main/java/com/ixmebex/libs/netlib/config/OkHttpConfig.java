package com.ixmebex.libs.netlib.config;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the OkHttpClient used by RxHttpUtils.
 */
public class OkHttpConfig {

    private static final String TAG = "RxHttpUtils";

    private OkHttpConfig() {
    }

    public static class Builder {

        private final List<Interceptor> interceptors = new ArrayList<>();
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private long connectTimeout = 10;
        private boolean debug;

        /** The context is not needed to build the client. */
        public Builder(Context context) {
        }

        public Builder setAddInterceptor(Interceptor... interceptors) {
            Collections.addAll(this.interceptors, interceptors);
            return this;
        }

        /** In seconds. */
        public Builder setReadTimeout(long seconds) {
            readTimeout = seconds;
            return this;
        }

        /** In seconds. */
        public Builder setWriteTimeout(long seconds) {
            writeTimeout = seconds;
            return this;
        }

        /** In seconds. */
        public Builder setConnectTimeout(long seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** When true, each request and its response status are logged. */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OkHttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            if (debug) {
                builder.addInterceptor(new LogInterceptor());
            }
            return builder.build();
        }
    }

    /** Logs the request line and the response status; bodies are left unread. */
    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Log.d(TAG, "--> " + request.method() + " " + request.url());
            long start = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                Log.d(TAG, "<-- FAILED " + request.url() + ": " + e);
                throw e;
            }
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
            return response;
        }
    }
}
