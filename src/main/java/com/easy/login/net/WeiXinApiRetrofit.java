/*
 * Wraps WeChat's two OAuth calls behind one lazily built Retrofit client: getWXAccessToken trades
 * a login code for a token, and getWXUserInfo uses that token and openid to fetch the user's
 * profile. Both return Observables from the RxJava2 adapter, so a request is sent only when the
 * caller subscribes.
 */
package com.easy.login.net;

import com.easy.login.entity.WXTokenBean;
import com.easy.login.entity.WXUserInfoBean;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * WeChat's OAuth API: the login code for a token, the token for the user's info. The host is the
 * system property "weixin.api.url" when set (a run or test points it at a local server), else WeChat's.
 */
public class WeiXinApiRetrofit {

    private static final String BASE_URL = "https://api.weixin.qq.com/";

    /**
     * Made on the first getInstance call and kept for the process; the base URL is fixed at that
     * moment.
     */
    private static WeiXinApiRetrofit instance;

    private final WeiXinApi api;

    interface WeiXinApi {

        @GET("sns/oauth2/access_token")
        Observable<WXTokenBean> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                               @Query("code") String code, @Query("grant_type") String grantType);

        @GET("sns/userinfo")
        Observable<WXUserInfoBean> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
    }

    private WeiXinApiRetrofit() {
        // The property is read only here, so setting "weixin.api.url" after the first getInstance
        // has no effect; Retrofit also rejects a base URL that does not end in "/".
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("weixin.api.url", BASE_URL))
                .client(new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WeiXinApi.class);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two clients.
     */
    public static synchronized WeiXinApiRetrofit getInstance() {
        if (instance == null) {
            instance = new WeiXinApiRetrofit();
        }
        return instance;
    }

    public Observable<WXTokenBean> getWXAccessToken(String appId, String secret, String code) {
        // The grant type is always "authorization_code", so callers supply only the app's id,
        // secret and the code WeChat returned.
        return api.getAccessToken(appId, secret, code, "authorization_code");
    }

    public Observable<WXUserInfoBean> getWXUserInfo(String accessToken, String openId) {
        return api.getUserInfo(accessToken, openId);
    }
}
