package com.common.operator.net;

import android.os.Build;

import com.common.theone.https.RetrofitFactory;
import com.common.theone.https.entity.ResultBean;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The carrier module's requests to the maker's server.
 */
public class ApiRetrofit {

    private static ApiRetrofit instance;

    private final ApiServices api;

    private ApiRetrofit() {
        api = RetrofitFactory.create(RxJava2CallAdapterFactory.create()).create(ApiServices.class);
    }

    public static synchronized ApiRetrofit getInstance() {
        if (instance == null) {
            instance = new ApiRetrofit();
        }
        return instance;
    }

    public Observable<ResultBean> sendLog(String apiCode, String moduleName, String businessName, String operateMsg,
                                         String requestBody, String responseBody, String resultMsg, String sourcePageInfo) {
        return api.sendLog(apiCode, moduleName, businessName, operateMsg, requestBody, responseBody, resultMsg, sourcePageInfo);
    }

    /**
     * Adds the phone's maker, brand, model and Android version.
     */
    public Observable<ResultBean> sendLogAppStartup(String apiCode, String moduleName, String businessName, String operateMsg,
                                                   String requestBody, String responseBody, String resultMsg, String sourcePageInfo) {
        return api.sendLogAppStartup(apiCode, moduleName, businessName, operateMsg, requestBody, responseBody, resultMsg,
                sourcePageInfo, Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE);
    }
}
