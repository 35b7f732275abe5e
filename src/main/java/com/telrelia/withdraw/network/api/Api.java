package com.telrelia.withdraw.network.api;

import com.telrelia.withdraw.network.entity.ChainBean;
import com.telrelia.withdraw.network.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api {

    /**
     * 滑块开始
     *
     * @param chain
     * @param position
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @return
     */
    @POST("pay-api/v2/withdrawAuth/slider/start.do")
    Observable<ChainBean> slideStart(@Query("chain") String chain, @Query("position") String position, @Query("optionId") String optionId, @Query("merchantType") int merchantType, @Query("chainCode") int chainCode);

    /**
     * 滑块结束
     *
     * @param chain
     * @param position
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @return
     */
    @POST("pay-api/v2/withdrawAuth/slider/end.do")
    Observable<ChainBean> slideEnd(@Query("chain") String chain, @Query("position") String position, @Query("optionId") String optionId, @Query("merchantType") int merchantType, @Query("chainCode") int chainCode);

    /**
     * 绑定手机号(发送绑定验证码)
     *
     * @param chain
     * @param phone
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @return
     */
    @POST("pay-api/v2/withdrawAuth/bindPhone/sendValidateCode.do")
    Observable<ChainBean> sendBindPhoneValidateCode(@Query("chain") String chain, @Query("phone") String phone, @Query("optionId") String optionId, @Query("merchantType") int merchantType, @Query("chainCode") int chainCode);

    /**
     * 验证成功发送验证码
     *
     * @param chain
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @return
     */
    @POST("pay-api/v2/withdrawAuth/sendValidateCode.do")
    Observable<ChainBean> sendValidateCode(@Query("chain") String chain, @Query("optionId") String optionId, @Query("merchantType") int merchantType, @Query("chainCode") int chainCode);

    /**
     * 校验短信验证码
     *
     * @param chain
     * @param validateCode
     * @param phone
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @return
     */
    @POST("pay-api/v2/withdrawAuth/validateSmsCode.do")
    Observable<ChainBean> validateSmsCode(@Query("chain") String chain, @Query("validateCode") String validateCode, @Query("phone") String phone, @Query("optionId") String optionId, @Query("merchantType") int merchantType, @Query("chainCode") int chainCode);


    /**
     * 三维链初始化
     *
     * @param optionId     任务id
     * @param merchantType 平台类型
     * @return
     */
    @GET("pay-api/v2/withdrawAuth/init.do")
    Observable<ChainBean> init(@Query("optionId") String optionId, @Query("merchantType") int merchantType);

    /**
     * 提现
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<ResultBean<Object>> withDraw(@Url String url, @FieldMap Map<String, Object> params);
}
