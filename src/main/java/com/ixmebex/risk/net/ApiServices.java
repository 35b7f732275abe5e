/*
 * Retrofit interface for the risk-control server. Each endpoint takes one cipherTxt query
 * parameter holding the encrypted JSON that DataRepository builds, and returns an RxJava
 * Observable of ResultBean.
 */
package com.ixmebex.risk.net;

import com.ixmebex.risk.entity.ConfigBean;
import com.ixmebex.risk.entity.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServices {

    /**
     * 获取风控配置
     */
    @GET("saf-api/vscc/gvsc.do")
    Observable<ResultBean<ConfigBean>> gvsc(@Query("cipherTxt") String data);

    /**
     * 获取黑名单列表
     * @param blackMd5 加密后的请求参数
     */
    @GET("saf-api/wzaac/gbl.do")
    Observable<ResultBean<List<String>>> getBlackList(@Query("cipherTxt") String blackMd5);

    /**
     * 查询黑名单
     */
    @POST("saf-api/wzaac/gbl.do")
    Observable<ResultBean> gbl(@Query("cipherTxt") String data);

    /**
     * 上传无障碍数据
     */
    @POST("saf-api/wzaac/wzasjd.do")
    Observable<ResultBean> wzasjd(@Query("cipherTxt") String data);

    /**
     * 上传风控异常数据
     */
    @POST("saf-api/vscc/ljsb.do")
    Observable<ResultBean> ljsb(@Query("cipherTxt") String data);

    /**
     * 上报检测结果
     */
    @GET("saf-api/acc/hqlp.do")
    Observable<ResultBean<String>> hqlp(@Query("cipherTxt") String data);


    /**
     * 数盟检测
     */
    @POST("saf-api/acc/smcn.do")
    Observable<ResultBean<Boolean>> smcn(@Query("cipherTxt") String data);

    /**
     * 阿里设备检测
     */
    @POST("saf-api/acc/alisbhsjhjc.do")
    Observable<ResultBean<Boolean>> alisbhsjhjc(@Query("cipherTxt") String data);

    /**
     * 阿里云推广流量反作弊检测
     */
    @POST("saf-api/acc/alytgllfzbjc.do")
    Observable<ResultBean<Boolean>> aliSafe(@Query("cipherTxt") String data);
}
