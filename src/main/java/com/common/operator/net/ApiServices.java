/*
 * Declares the Retrofit endpoints used by the operator code, each returning an RxJava Observable
 * that sends nothing until it is subscribed, as CuccPayActivity does on the io scheduler with
 * delivery on the main thread. Paths are relative to the Retrofit base URL, except downloadFile,
 * whose @Url supplies the whole address. Every argument travels as a query parameter, even on
 * POST, so the values appear in the request URL. Several calls take phJson, which CuccPayActivity
 * builds as an RSA-encrypted JSON string of phone and operator. Most responses are wrapped in
 * ResultBean, some without a type argument.
 */
package com.common.operator.net;

import com.common.operator.entity.OperatorNewInfo;
import com.common.operator.entity.OperatorPayOrderRecord;
import com.common.operator.entity.OperatorRingInfo;
import com.common.theone.https.entity.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiServices {

    /**
     * Returns a list of OperatorRingInfo for the encrypted phone description.
     */
    @GET("tcenter-operator-pay-api/vest-init/getVestResUrl.do")
    Observable<ResultBean<List<OperatorRingInfo>>> getVestResUrl(@Query("phJson") String phJson);

    @GET("tcenter-operator-pay-api/vest-init/getAppInitInfoNew")
    Observable<ResultBean<OperatorNewInfo>> getAppInitInfo(@Query("phJson") String phJson);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);                  //下载文件

    /**
     * Both arguments are plain ints sent as query text, for example status=1&type=2.
     */
    @POST("paycenter-operator-api/stat/payAction.do")                    //上报点击统计
    Observable<ResultBean> payAction(@Query("status") int status,
                                     @Query("type") int type);

    @POST("tcenter-operator-pay-api/utilisateurs/vipSet")
    Observable<ResultBean> vipSet(@Query("udid") String udid);


    @POST("tcenter-operator-pay-api/user-operate-log/sendLog")
    Observable<ResultBean> sendLog(@Query("apiCode") String apiCode,
                                   @Query("moduleName") String moduleName,
                                   @Query("businessName") String businessName,
                                   @Query("operateMsg") String operateMsg,
                                   @Query("requestBody") String requestBody,
                                   @Query("responseBody") String responseBody,
                                   @Query("resultMsg") String resultMsg,
                                   @Query("sourcePageInfo") String sourcePageInfo);

    /**
     * Sends the same eight fields as sendLog, plus four device descriptors appended at the end.
     */
    @POST("tcenter-operator-pay-api/appstartup-log/sendLogAppStartup")
    Observable<ResultBean> sendLogAppStartup(@Query("apiCode") String apiCode,
                                             @Query("moduleName") String moduleName,
                                             @Query("businessName") String businessName,
                                             @Query("operateMsg") String operateMsg,
                                             @Query("requestBody") String requestBody,
                                             @Query("responseBody") String responseBody,
                                             @Query("resultMsg") String resultMsg,
                                             @Query("sourcePageInfo") String sourcePageInfo,
                                             @Query("phoneMerchant") String phoneMerchant,
                                             @Query("phoneBrand") String phoneBrand,
                                             @Query("phoneModel") String phoneModel,
                                             @Query("phoneVersion") String phoneVersion);

    /**
     * The result is typed as Object, so the caller must convert the data itself. The boolean flags
     * are sent as the text true or false, and sourceType as a decimal int.
     */
    @POST("tcenter-operator-pay-api/vest-config/getAppConfig")                    //通过运营商映射规则请求会员渠道规则
    Observable<ResultBean<Object>> getAppConfig(@Query("phJson") String phJson,
                                         @Query("udid") String udid,
                                         @Query("createOrder") boolean createOrder,
                                         @Query("sourcePageInfo") String sourcePageInfo,
                                         @Query("cancelFlag") boolean cancelFlag,
                                         @Query("sourceType") int sourceType,
                                         @Query("businessChannelId") String businessChannelId);

    /**
     * The three String parameters are positional: a caller that swaps udid and orderId still
     * compiles but sends them under the wrong names.
     */
    @POST("tcenter-operator-pay-api/utilisateurs/rdiTamangaAvaitatanuLdLt")
    Observable<ResultBean> rdiTamangaAvaitatanu(
            @Query("udid") String udid,
            @Query("orderId") String orderId,
            @Query("phJson") String phJson
    );

    @GET("tcenter-operator-pay-api/vest-init/getGlobalHidingConfig.do")
    Observable<ResultBean<Boolean>> getGlobalHidingConfig(@Query("phJson") String phJson);

    /**
     * Takes no arguments, so the request carries no query parameters.
     */
    @GET("tcenter-operator-pay-api/vest-init/getIpInitPackage.do")         //当前IP访问的是否是初始化包
    Observable<ResultBean<Boolean>> getIpInitPackage();

    /**
     * Unlike most paths here, this one has no tcenter-operator-pay-api prefix, so it resolves
     * directly under the base URL.
     */
    @POST("v2/pay/operatorPayOrderRecord.do")                     //支付完成之后调用接口修改同步积分信息
    Observable<ResultBean<OperatorPayOrderRecord>> operatorPayOrderRecord(
            @Query("outTradeNo") String outTradeNo,
            @Query("upInfo") String upInfo,
            @Query("payStatus") int payStatus,
            @Query("message") String message);

    /**
     * CuccPayActivity fills agentCompanyId and operatorType from the order's ConfigVo and passes
     * the cancel reason name as message.
     */
    @POST("tcenter-operator-pay-api/user-order/sdkReport")                  //厂商上报订单信息
    Observable<ResultBean> sdkReport(
            @Query("agentCompanyId") String agentCompanyId,
            @Query("operatorType") String operatorType,
            @Query("orderId") String orderId,
            @Query("message") String message
    );

    /**
     * Sends both phJson and udid, and expects a Boolean payload.
     */
    @POST("tcenter-operator-pay-api/vest-config/getPhonePayFlag")
    Observable<ResultBean<Boolean>> getPhonePayFlag(@Query("phJson") String phJson, @Query("udid") String udid);
    
    @GET("tcenter-operator-pay-api/vest-config/getQybColorRingUrl")                     //获取小宇宙地址
    Observable<ResultBean<String>> getQybColorRingUrl(@Query("phJson") String phJson);

    /**
     * Sends a single opaque query value named param.
     */
    @GET("tcenter-operator-pay-api/vest-res/dealVestUrlLog")//小宇宙兑换完的页面回调
    Observable<ResultBean> dealVestUrlLog(@Query("param")String param);
}
