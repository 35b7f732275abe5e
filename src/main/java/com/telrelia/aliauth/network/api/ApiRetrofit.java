/*
 * Lazily created singleton that holds one Retrofit proxy for ApiServices. Its constructor builds
 * that proxy with a lenient Gson converter, an RxJava2 call adapter and an OkHttp client that has
 * fixed timeouts, two platform interceptors and no proxy. The public methods forward straight to
 * the service and return Retrofit Observables, so no request is sent until a caller subscribes.
 */
package com.telrelia.aliauth.network.api;

import com.common.theone.https.LoggingInterceptor;
import com.common.theone.https.PlatformRequestInterceptor;
import com.common.theone.utils.ConfigUtils;
import com.telrelia.withdraw.network.entity.AliUserBean;
import com.telrelia.withdraw.network.entity.AuthParamsBean;
import com.telrelia.aliauth.network.entity.ChainBean;
import com.telrelia.withdraw.network.entity.ResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofit {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ApiRetrofit apiRet;
    public static String HOST_URL = "";
    private OkHttpClient mClient;

    private ApiServices commonApi;


    private ApiRetrofit() {

        // Lenient parsing lets Gson accept slightly malformed JSON bodies instead of failing the
        // request.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The base URL is read once here, so a later change in ConfigUtils has no effect on the
        // existing singleton.
        commonApi = new Retrofit.Builder()
                .baseUrl(ConfigUtils.getBaseUrl())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiServices.class);


    }


    public static ApiRetrofit getInstance() {
        if (apiRet == null) {
            // The second null check inside the lock stops two racing threads from each building an
            // instance.
            synchronized (ApiRetrofit.class) {
                if (apiRet == null) {
                    apiRet = new ApiRetrofit();
                }
            }
        }
        return apiRet;
    }


    /**
     * Besides returning the client, this stores it in mClient as a side effect.
     */
    private OkHttpClient getClient() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS) // 设置连接超时时间
                .readTimeout(60, TimeUnit.SECONDS) // 设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new PlatformRequestInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .proxy(Proxy.NO_PROXY)
                .build();
        return mClient;
    }


    public Observable<ResultBean<AuthParamsBean>> getAuthParams() {
        return commonApi.getAuthParams();
    }

    public Observable<ResultBean<AliUserBean>> alipayUserAuth(String userAuthCode) {
        return commonApi.alipayUserAuth(userAuthCode);
    }

    public Observable<ChainBean> aliPayInvigorate(boolean sendVip) {
        return commonApi.aliPayInvigorate(sendVip);
    }

    public Observable<ResultBean<Boolean>> checkAliPayInvigorate() {
        return commonApi.checkAliPayInvigorate();
    }
}
