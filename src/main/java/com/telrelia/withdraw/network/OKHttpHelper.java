/*
 * Builds the OkHttpClient used by the shared RxHttpUtils stack, with a request interceptor that
 * adds common parameters and equal read, write and connect timeouts of 30.
 */
package com.telrelia.withdraw.network;

import android.content.Context;

import com.ixmebex.libs.netlib.config.OkHttpConfig;
import com.common.theone.https.PlatformRequestInterceptor;
import com.telrelia.withdraw.data.CacheHelper;

import okhttp3.OkHttpClient;

public class OKHttpHelper {

    private static final String TAG = "OKHttpHelper";

    public OkHttpClient createOKHttpClient(Context context) {
        // The debug flag is read from CacheHelper when this method runs, so later changes do not
        // affect a client that is already built.
        return new OkHttpConfig.Builder(context)
                .setAddInterceptor(new PlatformRequestInterceptor())//添加通用请求参数
                .setReadTimeout(30)
                .setWriteTimeout(30)
                .setConnectTimeout(30)
                .setDebug(CacheHelper.get().isDebug())
                .build();
    }
}
