/*
 * Maps each backend service to a base URL and creates the matching TheoneAPI through
 * RxHttpUtils.createApi, keyed by a per-service name. Every getter returns the same interface
 * type, so which endpoints make sense depends on the getter chosen, because the paths in TheoneAPI
 * are relative to the base URL passed here. Base URLs are fixed fields, with two exceptions: login
 * takes its host from the caller, and pay is built from ConfigUtils on each call.
 */
package com.component.sdk.net.api;

import com.common.theone.utils.ConfigUtils;
import com.ixmebex.libs.netlib.RxHttpUtils;

public class ApiHelper {

    private static String MULTI_REWARD_TURNTABLE_URL_KEY = "multi-reward-turntable-api";
    private static String MULTI_REWARD_TURNTABLE_URL_VALUE = "http://service.example/multi-reward-turntable-api/";

    private static String CROSS_PROMOTE_URL_KEY = "component-cross-promote-api";
    private static String CROSS_PROMOTE_URL_VALUE = "http://service.example/component-cross-promote-api/";

    private static String WITHDRAW_URL_KEY = "component-withdrawal-api";
    private static String WITHDRAW_URL_VALUE = "http://service.example/component-withdrawal-api/";

    private static String BASE_CONFIG_SERVICE_API = "base-config-service-api";
    private static String BASE_CONFIG_SERVICE_API_VALUE = "http://service.example";

    private static String PAY_URL_KEY = "pay-api";

    private static String HOST_WALFARE_KEY = "walfare-center-gold-api";
    private static String HOST_WALFARE_CENURL = "http://service.example/walfare-center-gold-api/";

    public static String HOST_KEY = "login_host_api";


    public static TheoneAPI getApi(String host) {
        return RxHttpUtils.createApi(HOST_KEY, host, TheoneAPI.class);
    }

    public static TheoneAPI getBaseApi() {
        return RxHttpUtils.createApi(BASE_CONFIG_SERVICE_API, BASE_CONFIG_SERVICE_API_VALUE, TheoneAPI.class);
    }

    public static TheoneAPI getCrossPromoteApi() {
        return RxHttpUtils.createApi(CROSS_PROMOTE_URL_KEY, CROSS_PROMOTE_URL_VALUE, TheoneAPI.class);
    }

    public static TheoneAPI getGoldCenterApi() {
        return RxHttpUtils.createApi(HOST_WALFARE_KEY, HOST_WALFARE_CENURL, TheoneAPI.class);
    }

    public static TheoneAPI getMultiRewardApi() {
        return RxHttpUtils.createApi(MULTI_REWARD_TURNTABLE_URL_KEY, MULTI_REWARD_TURNTABLE_URL_VALUE, TheoneAPI.class);
    }

    /**
     * Appends the pay-api segment with exactly one slash before it and a trailing slash, which
     * Retrofit requires on a base URL. For example, a base of x and a base of x/ both give
     * x/pay-api/.
     */
    public static TheoneAPI getPayApi() {
        String baseUrl = ConfigUtils.getBaseUrl();
        String newUrl;
        if (ConfigUtils.getBaseUrl().endsWith("/")) {
            newUrl = baseUrl + PAY_URL_KEY + "/";
        } else {
            newUrl = baseUrl + "/pay-api" + "/";
        }
        return RxHttpUtils.createApi(PAY_URL_KEY, newUrl, TheoneAPI.class);
    }

    public static TheoneAPI getWithDrawApi() {
        return RxHttpUtils.createApi(WITHDRAW_URL_KEY, WITHDRAW_URL_VALUE, TheoneAPI.class);
    }
}
