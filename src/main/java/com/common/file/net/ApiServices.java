/*
 * Declares the Retrofit endpoints of the storage gateway for fetching storage configuration,
 * registering an object already uploaded to OSS, and posting usage stats. Configuration comes in
 * an older per-device form and a parameterless v2 form. Each call returns an RxJava Observable
 * wrapping a ResultBean, so nothing is sent until a caller subscribes, and the caller chooses the
 * schedulers. Paths are relative, so the base URL comes from whatever builds this interface.
 */
package com.common.file.net;

import com.common.file.entity.FileConfig;
import com.common.file.entity.LogBean;
import com.common.file.entity.OssConfig;
import com.common.file.entity.PutFileInfo;
import com.common.theone.https.entity.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServices {

    /**
     * 获取配置
     *
     * @param udid 设备号
     */
    @GET("storage-gateway-api/oss/config/app.do")
    Observable<ResultBean<List<OssConfig>>> getOssConfig(@Query("udid") String udid);
    /**
     * Takes no device id, unlike getOssConfig, and yields a single FileConfig rather than a list.
     */
    @GET("storage-gateway-api/oss/config/v2/app.do")
    Observable<ResultBean<FileConfig>> getOssNewConfig();

    /**
     * putAndCheck文件-直传
     */
    @POST("storage-gateway-api/oss/obj/app/putAndCheck.do")
    Observable<ResultBean<PutFileInfo>> putAndCheck(@Query("configId") long configId,
                                                    @Query("objKey") String objKey,
                                                    @Query("objType") int objType,
                                                    @Query("fileName") String fileName,
                                                    @Query("suffix") String suffix,
                                                    @Query("size") long size,
                                                    @Query("imgInfo.h") Long imgHeight,
                                                    @Query("imgInfo.w") Long imgWidth,
                                                    @Query("md5") String md5,
                                                    @Query("sceneCode") String sceneCode
    );

    /**
     * Sends the LogBean as the request body through the converter configured on Retrofit, not as
     * query parameters; the response data type is left raw.
     */
    @POST("storage-gateway-api/oss/obj/app/v3/stat.do")
    Observable<ResultBean> stat(@Body LogBean param);

    /**
     * 将url对象上传文件服务器保存
     * @param configId 文件存储配置id
     * @param objKey 文件key值
     * @param objAcl 读权限
     * @param objType 上传文件类型
     * @param autoConfirm 是否自动标识文件使用
     * @param fileName 文件名称
     * @param suffix 文件后缀
     * @param size 文件大小
     * @param imgHeight 图片高度
     * @param imgWidth 图片宽度
     * @param md5 文件校验值md5
     */
    @POST("storage-gateway-api/oss/obj/app/put.do")
    Observable<ResultBean<PutFileInfo>> saveUrl2FileGateway(
                                                            @Query("configId") long configId,
                                                            @Query("objKey") String objKey,
                                                            @Query("objType") int objType,
                                                            @Query("autoConfirm") boolean autoConfirm,
                                                            @Query("fileName") String fileName,
                                                            @Query("suffix") String suffix,
                                                            @Query("objAcl") int objAcl,
                                                            @Query("size") long size,
                                                            @Query("imgInfo.h") Long imgHeight,
                                                            @Query("imgInfo.w") Long imgWidth,
                                                            @Query("md5") String md5
    );
}
