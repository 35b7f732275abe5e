/*
 * Declares the login server's user endpoints for Retrofit. Each one is a POST that sends its
 * arguments as URL query parameters, not a body, and gets its answer wrapped in ResultBean. The
 * paths are relative and resolve against the Retrofit base URL. Logins answer LoginData, logout
 * and removal answer LogoutData, and the lookups answer a Boolean, PhoneData or UserInfo.
 */
package com.easy.login.net;

import com.easy.login.entity.LoginData;
import com.easy.login.entity.LogoutData;
import com.easy.login.entity.PhoneData;
import com.easy.login.entity.ResultBean;
import com.easy.login.entity.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The maker's user API. The user's token goes with every request among the platform's params.
 */
public interface ApiServices {

    /**
     * gender is a primitive int here, so it is always sent; updateUserInfo uses an Integer that
     * can be left off.
     */
    @POST("app-user-api/login/wechat.do")
    Observable<ResultBean<LoginData>> loginForWechat(@Query("openId") String openId, @Query("unionId") String unionId,
                                                     @Query("avatar") String avatar, @Query("nickName") String nickName,
                                                     @Query("gender") int gender);

    /**
     * Same parameters as the wechat login, posted to a different path.
     */
    @POST("app-user-api/login/limitWechat.do")
    Observable<ResultBean<LoginData>> loginForLimitWechat(@Query("openId") String openId, @Query("unionId") String unionId,
                                                          @Query("avatar") String avatar, @Query("nickName") String nickName,
                                                          @Query("gender") int gender);

    @POST("app-user-api/login/qq.do")
    Observable<ResultBean<LoginData>> loginForQQ(@Query("openId") String openId, @Query("accessToken") String accessToken,
                                                 @Query("unionId") String unionId, @Query("avatar") String avatar,
                                                 @Query("nickName") String nickName, @Query("gender") int gender);

    @POST("app-user-api/login/phone.do")
    Observable<ResultBean<LoginData>> loginForPhone(@Query("phone") String secretPhone, @Query("code") String code);

    @POST("app-user-api/login/shanyan.do")
    Observable<ResultBean<LoginData>> loginForShanyan(@Query("syToken") String syToken);

    @POST("app-user-api/login/umeng.do")
    Observable<ResultBean<LoginData>> loginForUmeng(@Query("umKey") String umKey, @Query("umToken") String umToken);

    /**
     * token goes out as smsToken, and a null type is left off.
     */
    @POST("app-user-api/sms/sendCode.do")
    Observable<ResultBean<Boolean>> sendPhoneCode(@Query("phone") String secretPhone, @Query("smsToken") String token,
                                                  @Query("type") Integer type);

    /**
     * Has no parameters of its own; the user is known only through the params that go with every
     * request.
     */
    @POST("app-user-api/user/checkLogin.do")
    Observable<ResultBean<Boolean>> checkUserLogin();

    @POST("app-user-api/user/phone.do")
    Observable<ResultBean<PhoneData>> getPhone();

    @POST("app-user-api/user/info.do")
    Observable<ResultBean<UserInfo>> getUserInfo();

    /**
     * Each parameter is boxed or a reference, so any of the three can be null and omitted from the
     * request.
     */
    @POST("app-user-api/user/update.do")
    Observable<ResultBean<UserInfo>> updateUserInfo(@Query("nickName") String nickName, @Query("avatar") String avatar,
                                                    @Query("gender") Integer gender);

    @POST("app-user-api/user/logout.do")
    Observable<ResultBean<LogoutData>> logout();

    /**
     * Answers LogoutData, like logout.
     */
    @POST("app-user-api/user/remove.do")
    Observable<ResultBean<LogoutData>> removeUser();
}
