package com.common.operator.net;

import com.ixmebex.libs.netlib.RxHttpUtils;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * Downloads files by their full URL (ring and video files on the carriers' hosts), through the
 * network library's plain download client, without the maker's request signing.
 */
public class DownloadRetrofit {

    private static DownloadRetrofit instance;

    public static synchronized DownloadRetrofit getInstance() {
        if (instance == null) {
            instance = new DownloadRetrofit();
        }
        return instance;
    }

    public Observable<ResponseBody> downloadFile(String url) {
        return RxHttpUtils.downloadFile(url);
    }
}
