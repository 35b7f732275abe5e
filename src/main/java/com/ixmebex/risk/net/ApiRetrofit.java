/*
 * Lazily builds one Retrofit client for the risk API and hands out its ApiServices. The OkHttp
 * client waits 10 seconds to connect and 30 to read. Answers are parsed by plain Gson, and calls
 * return RxJava 2 types.
 */
package com.ixmebex.risk.net;

import com.common.theone.utils.ConfigUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The risk server's Retrofit at ConfigUtils.getBaseUrl(); CommonInterceptor adds vestId to each
 * request and decrypts encrypted answers.
 */
public class ApiRetrofit {
    /**
     * volatile makes the fully built object visible to other threads in the double-checked
     * getInstance. The outer check skips locking once built, and the inner one stops two racing
     * first calls from building two.
     */
    private static volatile ApiRetrofit apiRet;
    private final ApiServices commonApi;

    private ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor())
                .build();
        // The base URL is read once, on the first getInstance; Retrofit requires a trailing slash,
        // hence the added "/".
        commonApi = new Retrofit.Builder()
                .baseUrl(ConfigUtils.getBaseUrl() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServices.class);
    }

    public static ApiRetrofit getInstance() {
        if (apiRet == null) {
            synchronized (ApiRetrofit.class) {
                if (apiRet == null) {
                    apiRet = new ApiRetrofit();
                }
            }
        }
        return apiRet;
    }

    public ApiServices getCommonApi() {
        return commonApi;
    }
}
