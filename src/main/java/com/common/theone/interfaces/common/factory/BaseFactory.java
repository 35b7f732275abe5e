/*
 * Wraps the server's HTTP API as Retrofit calls that return RxJava Observables of ResultBean. One
 * lazily built instance owns the Api proxy, and its public methods either pass arguments straight
 * through or first turn Files into multipart parts. Callers such as the config, address,
 * pre-config and check factories subscribe to these Observables and choose the threads themselves;
 * nothing is sent until a subscription is made. Every upload builds its parts with fileParts, so a
 * null list of files sends no file parts.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.https.RetrofitFactory;
import com.common.theone.https.entity.ReportType;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.interfaces.common.model.ConfigModel;
import com.common.theone.interfaces.common.model.FeedbackList;
import com.common.theone.interfaces.common.model.MobileAddressModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The common SDK's requests to the maker's server.
 */
public class BaseFactory {

    /**
     * Retrofit builds the proxy from these annotations, and each path is resolved against the
     * Retrofit base URL.
     */
    interface Api {
        @GET("theone-api/config/getConfig.do")
        Observable<ResultBean<ConfigModel>> getConfig();

        @GET("theone-api/config/getPreConfig.do")
        Observable<ResultBean<Map<String, String>>> getPreConfig();

        /**
         * The token goes in the URL query, not in a request body.
         */
        @POST("theone-api/user/active.do")
        Observable<ResultBean> doActive(@Query("token") String token);

        /**
         * The unnamed part list takes ready-made MultipartBody.Part items, which carry the names
         * they were given in fileParts.
         */
        @Multipart
        @POST("theone-api/feedback/suggestion.do")
        Observable<ResultBean> suggestion(@Part("content") String content, @Part("contactPhone") String contactPhone,
                                          @Part("contactEmail") String contactEmail, @Part List<MultipartBody.Part> files);

        @GET("theone-api/feedback/types.do")
        Observable<ResultBean<FeedbackList>> feedbackTypes();

        @GET("theone-api/mobile/address.do")
        Observable<ResultBean<MobileAddressModel>> mobileAddress(@Query("phone") String phone);

        @GET("theone-api/report/types.do")
        Observable<ResultBean<List<ReportType>>> getReportType();

        /**
         * The report type id is sent as a part along with the strings. The one file list carries
         * both the resource file and the user's images.
         */
        @Multipart
        @POST("theone-api/report/content.do")
        Observable<ResultBean> contentReport(@Part("reportTypeId") int reportTypeId, @Part("moduleCode") String moduleCode,
                                             @Part("resId") String resId, @Part("resType") String resType,
                                             @Part("resUrl") String resUrl, @Part("resContent") String resContent,
                                             @Part("content") String content, @Part("userPhone") String userPhone,
                                             @Part("customParameters") String customParameters,
                                             @Part List<MultipartBody.Part> files);

        @Multipart
        @POST("theone-api/report/custom.do")
        Observable<ResultBean> customReport(@Part("moduleCode") String moduleCode, @Part("resId") String resId,
                                            @Part("resType") String resType, @Part("resUrl") String resUrl,
                                            @Part("resContent") String resContent,
                                            @Part("customParameters") String customParameters,
                                            @Part List<MultipartBody.Part> files);

        @Multipart
        @POST("theone-api/check/file.do")
        Observable<ResultBean> checkFile(@Part("sceneCode") String sceneCode, @Part List<MultipartBody.Part> files);

        /**
         * Form-encoded, so the text goes as fields rather than multipart parts, unlike checkFile.
         */
        @FormUrlEncoded
        @POST("theone-api/check/text.do")
        Observable<ResultBean> checkText(@Field("content") String content, @Field("sceneCode") String sceneCode);
    }

    /**
     * Created on the first getInstance call, under that method's lock.
     */
    private static BaseFactory instance;

    /**
     * Built once in the constructor with the RxJava call adapter, which is what lets each Api
     * method return an Observable.
     */
    private final Api api;

    private BaseFactory() {
        api = RetrofitFactory.create(RxJavaCallAdapterFactory.create()).create(Api.class);
    }

    /**
     * Synchronized so that two threads racing on the first call do not both build a Retrofit
     * client.
     */
    public static synchronized BaseFactory getInstance() {
        if (instance == null) {
            instance = new BaseFactory();
        }
        return instance;
    }

    /**
     * Passes straight through; the returned Observable does nothing until it is subscribed.
     */
    public Observable<ResultBean<ConfigModel>> getConfig() {
        return api.getConfig();
    }

    public Observable<ResultBean<Map<String, String>>> getPreConfig() {
        return api.getPreConfig();
    }

    public Observable<ResultBean> doActive(String token) {
        return api.doActive(token);
    }

    /**
     * Files go as parts named "files"; null means none.
     */
    public Observable<ResultBean> suggestion(String content, String contactPhone, String contactEmail, List<File> files) {
        return api.suggestion(content, contactPhone, contactEmail, fileParts("files", files));
    }

    /**
     * Builds one form-data part per file, all under the same name, with the file's own name as the
     * filename and a generic binary type. The file is read when the request body is written, not
     * here. Returns a new mutable list, empty for null, so callers may add to it. Example: name
     * "images" with a.jpg and b.png gives two parts named images, with filenames a.jpg and b.png.
     */
    private static List<MultipartBody.Part> fileParts(String name, List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                parts.add(MultipartBody.Part.createFormData(name, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)));
            }
        }
        return parts;
    }

    public Observable<ResultBean<FeedbackList>> feedbackTypes() {
        return api.feedbackTypes();
    }

    public Observable<ResultBean<MobileAddressModel>> mobileAddress(String phone) {
        return api.mobileAddress(phone);
    }

    public Observable<ResultBean<List<ReportType>>> getReportType() {
        return api.getReportType();
    }

    /**
     * The reported resource's file (null for none) goes as the part "resFile", the user's images as
     * parts named "images".
     */
    public Observable<ResultBean> contentReport(int reportTypeId, String moduleCode, String resId, String resType,
                                                String resUrl, String resContent, File resFile, String content,
                                                String userPhone, String customParameters, List<File> images) {
        // Starts from a mutable list that holds the resource file part, if any, then appends the
        // images, so the resource part always comes first. With no resFile and null images, the
        // request goes with no files.
        List<MultipartBody.Part> parts = fileParts("resFile", resFile == null ? null : Collections.singletonList(resFile));
        parts.addAll(fileParts("images", images));
        return api.contentReport(reportTypeId, moduleCode, resId, resType, resUrl, resContent, content, userPhone,
                customParameters, parts);
    }

    public Observable<ResultBean> customReport(String moduleCode, String resId, String resType, String resUrl,
                                               String resContent, File resFile, String customParameters) {
        // Handles resFile the same way as contentReport, but without images.
        return api.customReport(moduleCode, resId, resType, resUrl, resContent, customParameters,
                fileParts("resFile", resFile == null ? null : Collections.singletonList(resFile)));
    }

    /**
     * The server's content-safety verdict on a file: code 0 passes it.
     */
    public Observable<ResultBean> checkFile(File file, String sceneCode) {
        // The single file goes as one part named "file".
        return api.checkFile(sceneCode, fileParts("file", Collections.singletonList(file)));
    }

    public Observable<ResultBean> checkText(String content, String sceneCode) {
        return api.checkText(content, sceneCode);
    }
}
