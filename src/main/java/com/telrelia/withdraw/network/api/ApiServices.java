/*
 * Declares the Retrofit endpoints that ApiRetrofit calls: two GETs for auth parameters and user
 * auth, a form POST carrying userAuthCode, and a multipart withdrawal POST whose URL is supplied
 * per call through @Url. Each method returns an Observable of ResultBean, so the request starts
 * only on subscription.
 */
package com.telrelia.withdraw.network.api;

import com.telrelia.withdraw.network.entity.AliUserBean;
import com.telrelia.withdraw.network.entity.AuthParamsBean;
import com.telrelia.withdraw.network.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiServices {

    /**
     * 返回提现授权参数
     *
     * @return
     */
    @GET("app-user-api/alipay-auth/getAuthParams.do")
    Observable<ResultBean<AuthParamsBean>> getAuthParams();

    /**
     * 用户授权信息
     *
     * @return
     */
    @GET("app-user-api/alipay-auth/getUserAuth.do")
    Observable<ResultBean<AliUserBean>> getUserAuth();

    /**
     * 网页授权
     *
     * @param userAuthCode
     * @return
     */
    @FormUrlEncoded
    @POST("app-user-api/alipay-auth/alipayUserAuth.do")
    Observable<ResultBean<AliUserBean>> alipayUserAuth(@Field("userAuthCode") String userAuthCode);

    /**
     * 提现
     *
     * @param paramsMap
     * @return
     */
    @Multipart
    @POST
    Observable<ResultBean> withDraw(@Url String url, @PartMap Map<String, RequestBody> paramsMap);

}
