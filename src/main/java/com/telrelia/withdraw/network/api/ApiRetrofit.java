/*
 * Keeps a second, standalone Retrofit stack for the alipay-auth and withdrawal endpoints in
 * ApiServices, separate from the RxHttpUtils setup. A double-checked singleton builds it once,
 * with lenient Gson, the RxJava2 adapter and its own OkHttpClient. Each public method forwards to
 * the ApiServices proxy and returns the cold Observable unscheduled. Callers must subscribe and
 * choose threads themselves.
 */
package com.telrelia.withdraw.network.api;

import com.common.theone.https.TokenRequestInterceptor;
import com.common.theone.utils.ConfigUtils;
import com.telrelia.withdraw.network.entity.AliUserBean;
import com.telrelia.withdraw.network.entity.AuthParamsBean;
import com.telrelia.withdraw.network.entity.ResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofit {
    public static String HOST_URL = "";
    /**
     * volatile makes the double-checked locking in getInstance publish the finished instance to
     * every thread.
     */
    private static volatile ApiRetrofit apiRet;
    private ApiServices commonApi;
    private OkHttpClient mClient;

    private ApiRetrofit() {
        // Lenient parsing lets Gson read some responses that are not strict JSON, such as unquoted
        // names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // The base URL is read from ConfigUtils once, when the instance is built; later changes to
        // it do not reach this instance.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConfigUtils.getBaseUrl())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        commonApi = retrofit.create(ApiServices.class);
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

    private OkHttpClient getClient() {

        // Connect waits 10 seconds, and read and write wait 60 seconds. Proxy.NO_PROXY sends
        // requests directly and ignores any system proxy. The token interceptor runs on each
        // request.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new TokenRequestInterceptor())
                .proxy(Proxy.NO_PROXY)
                .build();
        return mClient;
    }


    public Observable<ResultBean<AuthParamsBean>> getAuthParams() {
        return commonApi.getAuthParams();
    }

    public Observable<ResultBean<AliUserBean>> getUserAuth() {
        return commonApi.getUserAuth();
    }

    public Observable<ResultBean<AliUserBean>> alipayUserAuth(String userAuthCode) {
        return commonApi.alipayUserAuth(userAuthCode);
    }

    /**
     * The plain map is turned into multipart parts here, because the ApiServices withdrawal call
     * takes a RequestBody part map.
     */
    public Observable<ResultBean> withDraw(String url, Map<String, Object> objectMap) {
        return commonApi.withDraw(url, generateRequestBody(objectMap));
    }


    /**
     * 参数map转为RequestBody map
     *
     * @param objectMap
     * @return
     */
    public static Map<String, RequestBody> generateRequestBody(Map<String, Object> objectMap) {
        // Works like NetworkManager.generateRequestBody: each value is sent as its toString(), and
        // a null value becomes an empty "multipart/form-data" part.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : objectMap.keySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),
                    objectMap.get(key) == null ? "" : objectMap.get(key).toString());
            requestBodyMap.put(key, body);
        }
        return requestBodyMap;
    }
}
