/*
 * Declares the pay module's Retrofit endpoints. Relative paths resolve against the base URL of the
 * Retrofit that ApiRetrofit obtains from RetrofitFactory, and each call returns a cold RxJava 2
 * Observable that sends its request on subscription.
 */
package com.ixmebex.pay.net;

import com.common.theone.https.entity.ResultBean;
import com.ixmebex.pay.entity.GoodsBean;
import com.ixmebex.pay.entity.PayHistoryBean;
import com.ixmebex.pay.entity.PayInfo;
import com.ixmebex.pay.entity.PayStatusBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The maker's pay API; the order endpoints come whole from Payment (createOrder, createPeriodOrder,
 * createQROrder, createCustomOrder).
 */
public interface ApiServices {

    @FormUrlEncoded
    @POST
    Observable<ResultBean<PayInfo>> getPayOrder(@Url String orderUrl, @FieldMap Map<String, Object> params);

    @GET("v2/pay/findAllGoods.do")
    Observable<ResultBean<List<GoodsBean>>> findAllGoods(@Query("goodsGroupId") String goodsGroupId);

    @GET("v2/pay/findSceneGoods.do")
    Observable<ResultBean<List<GoodsBean>>> findSceneGoods(@Query("sceneId") String sceneId);

    /**
     * Unlike the other calls, the answer is not wrapped in ResultBean; the QR poll reads its data
     * flag directly.
     */
    @GET("v2/pay/getUserPayStatus.do")
    Observable<PayStatusBean> getUserPayStatus(@Query("outTradeNo") String outTradeNo);

    @GET("v2/pay/getUserOperatorPayOrder.do")
    Observable<ResultBean<Boolean>> getUserOperatorPayOrder();

    @GET("v2/pay/listPayRecord.do")
    Observable<ResultBean<List<PayHistoryBean>>> listPayRecord();

    /**
     * The reason goes out as a single form field.
     */
    @FormUrlEncoded
    @POST("v2/pay/refund.do")
    Observable<ResultBean<Object>> refund(@Field("reason") String reason);
}
