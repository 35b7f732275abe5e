/*
 * Retrofit declaration of the endpoints the SDK calls, each returning an RxJava Observable that
 * NetworkManager subscribes. Every argument is a @Query, so even the POST calls carry their data
 * in the URL query string and send no body. Paths are relative and resolve against whatever base
 * URL ApiHelper supplies, so one interface serves several services. A method only reaches its
 * intended endpoint through the matching getter: for example, the validation paths go through the
 * pay base and optionApply through the withdrawal base. The two bind overloads share a path and
 * differ by number of arguments, while weChatBind uses a path with different casing.
 */
package com.component.sdk.net.api;

import com.component.sdk.net.entity.BeforeValidateBean;
import com.component.sdk.net.entity.ChainBean;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.component.sdk.net.entity.HaveBindBean;
import com.component.sdk.net.entity.LoginResultBean;
import com.component.sdk.net.entity.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TheoneAPI {

    /**
     * Takes a single packageName and taskStatus, where batchUpdateStatus below takes one
     * packageStatus value per component.
     */
    @POST("cross/promote/updateTaskStatus.do")
    Observable<ResultBean> updateTaskStatus(@Query("componentId") String componentId, @Query("packageName") String packageName, @Query("taskStatus") String taskStatus);

    /**
     * /cross/promote/batchUpdateStatus.do
     */
    @POST("cross/promote/batchUpdateStatus.do")
    Observable<ResultBean> batchUpdateStatus(@Query("componentId") String componentId, @Query("packageStatus") String packageStatus);

    /**
     * The path repeats the service segment because getBaseApi's base URL carries only the host, so
     * the service name has to come from the path.
     */
    @GET("base-config-service-api/entrance/getEntranceInfoById.do")
    Observable<ResultBean<EntranceInfoBean>> getEntranceInfoById(@Query("entranceId") String id);

    /**
     * 获取任务列表
     */
    @POST("cross/promote/install/getTaskList.do")
    Observable<ResultBean> getTaskList( @Query("componentId") String componentId);

    /**
     * 三方登录
     */
    @POST(".")
    Observable<LoginResultBean> login(@Query("openId") String openId, @Query("unionId") String unionId
            , @Query("nickName") String nickName
            , @Query("avatar") String avatar);

    /**
     * 多重奖励转盘用户授权微信
     */
    @POST("wechat/bind.do")
    Observable<ResultBean> bind(@Query("openId") String openId, @Query("unionId") String unionId
            , @Query("nickName") String nickName
            , @Query("avatar") String avatar
            , @Query("country") String country
            , @Query("province") String province
            , @Query("city") String city
            , @Query("gender") String gender
            , @Query("componentId") String componentId
            , @Query("componentCode") String componentCode);

    /**
     * 福利中心用户授权微信
     */
    @POST("wechat/bind.do")
    Observable<ResultBean> bind(@Query("openId") String openId, @Query("unionId") String unionId
            , @Query("nickName") String nickName
            , @Query("avatar") String avatar
            , @Query("country") String country
            , @Query("province") String province
            , @Query("city") String city
            , @Query("gender") String gender);


    /**
     * 跨游戏推广及提现用户授权微信
     */
    @POST("weChat/bind.do")
    Observable<ResultBean> weChatBind(@Query("openId") String openId, @Query("unionId") String unionId
            , @Query("nickName") String nickName
            , @Query("avatar") String avatar
            , @Query("country") String country
            , @Query("province") String province
            , @Query("city") String city
            , @Query("gender") String gender);


    /**
     * 发送绑定手机的验证码
     */
    @POST("withdraw/bindPhone/sendValidateCode.do")
    Observable<ChainBean> sendBindPhoneValidateCode(@Query("chain") String chain, @Query("phone") String phone);

    /**
     * 发送短信验证码
     */

    @POST("withdraw/sendValidateCode.do")
    Observable<ChainBean> sendValidateCode(@Query("chain") String chain);

    /**
     * 滑动验证码滑动结束
     */

    @POST("withdraw/slider/end.do")
    Observable<ChainBean> slideEnd(@Query("chain") String chain, @Query("position") String position);

    /**
     * 滑动验证码开始
     */

    @POST("withdraw/slider/start.do")
    Observable<ChainBean> slideStart(@Query("chain") String chain, @Query("position") String position);

    /**
     * 验证短信验证码
     */

    @POST("withdraw/validateSmsCode.do")
    Observable<ChainBean> validateSmsCode(@Query("chain") String chain, @Query("validateCode") String validateCode, @Query("phone") String phone);



    /**
     * 是否绑过微信
     */

    @GET("withdraw/haveBind.do")
    Observable<HaveBindBean> haveBind();


    /**
     * 选择提现选项
     */

    @POST("withdraw/optionApply.do")
    Observable<ResultBean> optionApply(@Query("componentId") String componentId,
                                                                 @Query("money") String money,
                                                                 @Query("chain") String chain,
                                                                 @Query("optionId") String optionId);


    /**
     * 提现申请前校验
     */

    @POST("withdraw/before/apply/validate.do")
    Observable<BeforeValidateBean> beforeValidate(@Query("chain") String chain);


}
