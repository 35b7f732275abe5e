/*
 * Builds a fresh Retrofit and OkHttpClient on each call; callers such as the ApiRetrofit
 * singletons keep the result. A slash is appended to the base URL, since Retrofit needs one to
 * resolve relative paths.
 */
package com.common.theone.https;

import com.common.theone.utils.ConfigUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit and OkHttp for the maker's server at ConfigUtils.getBaseUrl(), every request signed by
 * PlatformRequestInterceptor; strings go as text, everything else as JSON.
 */
public class RetrofitFactory {

    public static Retrofit create(CallAdapter.Factory callAdapter) {
        // Scalars is registered before Gson, so String bodies and results are handled as plain
        // text. Gson accepts any type and would otherwise take them.
        return new Retrofit.Builder()
                .baseUrl(ConfigUtils.getBaseUrl() + "/")
                .client(client())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapter)
                .build();
    }

    /**
     * Connects within 10 seconds and waits up to 30 seconds per read. Only the signing interceptor
     * is added, not LoggingInterceptor.
     */
    public static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new PlatformRequestInterceptor())
                .build();
    }
}
