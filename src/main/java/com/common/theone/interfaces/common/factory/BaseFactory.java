package com.common.theone.interfaces.common.factory;

import com.common.theone.https.RetrofitFactory;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.interfaces.common.model.ConfigModel;
import com.common.theone.interfaces.common.model.FeedbackList;
import com.common.theone.interfaces.common.model.MobileAddressModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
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

    interface Api {
        @GET("theone-api/config/getConfig.do")
        Observable<ResultBean<ConfigModel>> getConfig();

        @GET("theone-api/config/getPreConfig.do")
        Observable<ResultBean<Map<String, String>>> getPreConfig();

        @POST("theone-api/user/active.do")
        Observable<ResultBean> doActive(@Query("token") String token);

        @Multipart
        @POST("theone-api/feedback/suggestion.do")
        Observable<ResultBean> suggestion(@Part("content") String content, @Part("contactPhone") String contactPhone,
                                          @Part("contactEmail") String contactEmail, @Part List<MultipartBody.Part> files);

        @GET("theone-api/feedback/types.do")
        Observable<ResultBean<FeedbackList>> feedbackTypes();

        @GET("theone-api/mobile/address.do")
        Observable<ResultBean<MobileAddressModel>> mobileAddress(@Query("phone") String phone);
    }

    private static BaseFactory instance;

    private final Api api;

    private BaseFactory() {
        api = RetrofitFactory.create(RxJavaCallAdapterFactory.create()).create(Api.class);
    }

    public static synchronized BaseFactory getInstance() {
        if (instance == null) {
            instance = new BaseFactory();
        }
        return instance;
    }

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
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                parts.add(MultipartBody.Part.createFormData("files", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)));
            }
        }
        return api.suggestion(content, contactPhone, contactEmail, parts);
    }

    public Observable<ResultBean<FeedbackList>> feedbackTypes() {
        return api.feedbackTypes();
    }

    public Observable<ResultBean<MobileAddressModel>> mobileAddress(String phone) {
        return api.mobileAddress(phone);
    }
}
