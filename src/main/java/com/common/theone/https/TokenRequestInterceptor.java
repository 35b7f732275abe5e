package com.common.theone.https;

import com.common.theone.utils.ConfigUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * The platform's public params and sign, and the user's token as the "token" header too.
 */
public class TokenRequestInterceptor extends PlatformRequestInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(sign(chain.request()).newBuilder().header("token", ConfigUtils.getUserToken()).build());
    }
}
