package com.common.operator.net;

import com.common.theone.utils.ConfigUtils;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Downloads files by their full URL (ring and video files on the carriers' hosts): a plain client,
 * without the maker's request signing.
 */
public class DownloadRetrofit {

    private static DownloadRetrofit instance;

    private final ApiServices api;

    private DownloadRetrofit() {
        api = new Retrofit.Builder()
                .baseUrl(ConfigUtils.getBaseUrl() + "/")
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServices.class);
    }

    public static synchronized DownloadRetrofit getInstance() {
        if (instance == null) {
            instance = new DownloadRetrofit();
        }
        return instance;
    }

    public Observable<ResponseBody> downloadFile(String url) {
        return api.downloadFile(url);
    }
}
