/*
 * Wraps ApiServices in a lazily built singleton. Each method forwards its arguments to the
 * matching Retrofit call and returns its Observable. Retrofit's RxJava2 observables are cold, so
 * no request is sent until a caller subscribes, and each new subscription sends it again.
 * updateUserInfo is the only method that reshapes its input, spreading an UpdateUser over three
 * query parameters.
 */
package com.easy.login.net;

import com.common.theone.https.RetrofitFactory;
import com.easy.login.entity.LoginData;
import com.easy.login.entity.LogoutData;
import com.easy.login.entity.PhoneData;
import com.easy.login.entity.ResultBean;
import com.easy.login.entity.UpdateUser;
import com.easy.login.entity.UserInfo;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The login's requests to the maker's server.
 */
public class ApiRetrofit {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ApiRetrofit instance;

    private final ApiServices api;

    private ApiRetrofit() {
        // Retrofit cannot build calls for methods that return Observable without the RxJava2 call
        // adapter.
        api = RetrofitFactory.create(RxJava2CallAdapterFactory.create()).create(ApiServices.class);
    }

    /**
     * synchronized, so two threads calling at once still build a single instance.
     */
    public static synchronized ApiRetrofit getInstance() {
        if (instance == null) {
            instance = new ApiRetrofit();
        }
        return instance;
    }

    public Observable<ResultBean<LoginData>> loginForWechat(String openId, String unionId, String avatar, String nickName, int gender) {
        return api.loginForWechat(openId, unionId, avatar, nickName, gender);
    }

    /**
     * Same parameters as loginForWechat; only the endpoint differs.
     */
    public Observable<ResultBean<LoginData>> loginForLimitWechat(String openId, String unionId, String avatar, String nickName, int gender) {
        return api.loginForLimitWechat(openId, unionId, avatar, nickName, gender);
    }

    public Observable<ResultBean<LoginData>> loginForQQ(String openId, String accessToken, String unionId, String avatar,
                                                        String nickName, int gender) {
        return api.loginForQQ(openId, accessToken, unionId, avatar, nickName, gender);
    }

    public Observable<ResultBean<LoginData>> loginForPhone(String secretPhone, String code) {
        return api.loginForPhone(secretPhone, code);
    }

    public Observable<ResultBean<LoginData>> loginForShanyan(String syToken) {
        return api.loginForShanyan(syToken);
    }

    public Observable<ResultBean<LoginData>> loginForUmeng(String umKey, String umToken) {
        return api.loginForUmeng(umKey, umToken);
    }

    public Observable<ResultBean<Boolean>> sendPhoneCode(String secretPhone, String token, Integer type) {
        return api.sendPhoneCode(secretPhone, token, type);
    }

    public Observable<ResultBean<Boolean>> checkUserLogin() {
        return api.checkUserLogin();
    }

    public Observable<ResultBean<PhoneData>> getPhone() {
        return api.getPhone();
    }

    public Observable<ResultBean<UserInfo>> getUserInfo() {
        return api.getUserInfo();
    }

    /**
     * Only the non-null fields of user reach the request, because Retrofit drops null query
     * values. A null user throws NullPointerException here.
     */
    public Observable<ResultBean<UserInfo>> updateUserInfo(UpdateUser user) {
        return api.updateUserInfo(user.getNickName(), user.getAvatar(), user.getGender());
    }

    public Observable<ResultBean<LogoutData>> logout() {
        return api.logout();
    }

    public Observable<ResultBean<LogoutData>> removeUser() {
        return api.removeUser();
    }
}
