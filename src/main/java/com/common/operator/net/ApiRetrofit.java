/*
 * Forwards the carrier module's server calls through one lazily created Retrofit service. Each
 * call returns an RxJava Observable that sends the request only when subscribed. Most methods pass
 * their arguments straight through. vipSet and rdiTamangaAvaitatanu add the device's MD5 udid from
 * ConfigUtils, and sendLogAppStartup adds the phone's Build fields. The phJson arguments come from
 * the caller as they are; this class neither builds nor encrypts them.
 */
package com.common.operator.net;

import android.os.Build;

import com.common.operator.entity.OperatorNewInfo;
import com.common.operator.entity.OperatorRingInfo;
import com.common.theone.https.RetrofitFactory;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.utils.ConfigUtils;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The carrier module's requests to the maker's server.
 */
public class ApiRetrofit {

    private static ApiRetrofit instance;

    private final ApiServices api;

    private ApiRetrofit() {
        // Uses RetrofitFactory, so every call goes to the configured base URL and is signed by
        // PlatformRequestInterceptor.
        api = RetrofitFactory.create(RxJava2CallAdapterFactory.create()).create(ApiServices.class);
    }

    /**
     * Synchronized so that concurrent first calls share one instance and one service.
     */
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
        // The four device values are read from android.os.Build at call time. They are appended
        // after sourcePageInfo in the order maker, brand, model, release.
        return api.sendLogAppStartup(apiCode, moduleName, businessName, operateMsg, requestBody, responseBody, resultMsg,
                sourcePageInfo, Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE);
    }

    public Observable<ResultBean<OperatorNewInfo>> getAppInitInfo(String phJson) {
        return api.getAppInitInfo(phJson);
    }

    public Observable<ResultBean<List<OperatorRingInfo>>> getVestResUrl(String phJson) {
        return api.getVestResUrl(phJson);
    }

    public Observable<ResultBean> dealVestUrlLog(String param) {
        return api.dealVestUrlLog(param);
    }

    public Observable<ResultBean> payAction(int status, int type) {
        return api.payAction(status, type);
    }

    /**
     * Marks this device's user as VIP.
     */
    public Observable<ResultBean> vipSet() {
        // The udid is the MD5 form from ConfigUtils, the same value PlatformRequestInterceptor
        // also puts in every request's udid query param.
        return api.vipSet(ConfigUtils.getMd5Udid());
    }

    public Observable<ResultBean<Object>> getAppConfig(String phJson, String udid, boolean createOrder, String sourcePageInfo,
                                                       boolean cancelFlag, int sourceType, String businessChannelId) {
        // Unlike vipSet, this call takes the udid from the caller, as getPhonePayFlag does.
        return api.getAppConfig(phJson, udid, createOrder, sourcePageInfo, cancelFlag, sourceType, businessChannelId);
    }

    /**
     * Reports this device's paid Unicom order.
     */
    public Observable<ResultBean> rdiTamangaAvaitatanu(String orderId, String phJson) {
        // Puts the MD5 udid in front of the caller's order id and phJson; the caller supplies no
        // udid here.
        return api.rdiTamangaAvaitatanu(ConfigUtils.getMd5Udid(), orderId, phJson);
    }

    public Observable<ResultBean> sdkReport(String agentCompanyId, String operatorType, String orderId, String message) {
        return api.sdkReport(agentCompanyId, operatorType, orderId, message);
    }

    public Observable<ResultBean<Boolean>> getGlobalHidingConfig(String phJson) {
        return api.getGlobalHidingConfig(phJson);
    }

    public Observable<ResultBean<Boolean>> getIpInitPackage() {
        return api.getIpInitPackage();
    }

    public Observable<ResultBean<Boolean>> getPhonePayFlag(String phJson, String udid) {
        return api.getPhonePayFlag(phJson, udid);
    }

    public Observable<ResultBean<String>> getQybColorRingUrl(String phJson) {
        return api.getQybColorRingUrl(phJson);
    }
}
