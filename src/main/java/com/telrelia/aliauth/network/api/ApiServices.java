/*
 * Retrofit declarations for the endpoints used in this flow: fetching Alipay auth parameters,
 * verifying a user auth code, the invigorate call and its status check. Each path is resolved
 * against the base URL set in ApiRetrofit.
 */
package com.telrelia.aliauth.network.api;

import com.telrelia.withdraw.network.entity.AliUserBean;
import com.telrelia.withdraw.network.entity.AuthParamsBean;
import com.telrelia.aliauth.network.entity.ChainBean;
import com.telrelia.withdraw.network.entity.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * alipayUserAuth sends its code as a form field, while aliPayInvigorate puts sendVip in the query
 * string of a POST; the other two calls take no parameters.
 */
public interface ApiServices {
    //支付宝授权信息
    @GET("app-user-api/alipay-auth/getAuthParams.do")
    Observable<ResultBean<AuthParamsBean>> getAuthParams();

    //校验授权码
    @FormUrlEncoded
    @POST("app-user-api/alipay-auth/alipayUserAuth.do")
    Observable<ResultBean<AliUserBean>> alipayUserAuth(@Field("userAuthCode") String userAuthCode);

    //sendVip  false 普通，  true  ，赠送VIP
    @POST("pay-api/sdk/withdraw/aliPayInvigorate.do")
    Observable<ChainBean> aliPayInvigorate(@Query("sendVip") boolean sendVip);

    //状态查询
    @POST("pay-api/sdk/withdraw/checkAliPayInvigorate.do")
    Observable<ResultBean<Boolean>> checkAliPayInvigorate();
}
