/*
 * OkHttp interceptor that sets a vestId query parameter on every outgoing request. It then
 * rewrites the response: when the JSON has isEncrypt true, the data field is decrypted with the
 * RSA private key and put back as an object, an array or a string. Because reading the body
 * consumes it, every path returns a response rebuilt from the bytes already read.
 */
package com.ixmebex.risk.net;

import android.text.TextUtils;

import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.DecryptUtils;
import com.common.theone.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonInterceptor implements Interceptor {

    private final String TAG = CommonInterceptor.class.getSimpleName();

    /**
     * 加密响应的 data 字段解密后替换回原响应，其余情况原样返回
     */
    private Response intercept(Response originalResponse) throws IOException {
        // bytes() consumes the body, so each branch below must attach a new body; returning
        // originalResponse as it is would hand back a body that was already read.
        byte[] bytes = originalResponse.body().bytes();
        try {
            String responseBody = new String(bytes);
            JSONObject jsonObject = new JSONObject(responseBody);
            Response.Builder builder;
            // optBoolean returns false when the key is missing, so plain responses skip
            // decryption. A body that is not JSON throws and ends in the catch below.
            if (jsonObject.optBoolean("isEncrypt")) {
                String decryptBody = DecryptUtils.rsaDecryptWithPrivateKey(jsonObject.optString("data"));
                if (!TextUtils.isEmpty(decryptBody)) {
                    LogUtils.d("TheOneSDK", "解密后数据=====> data: \n" + decryptBody);
                    // Tries an object first, then an array, then the raw string. For example,
                    // "[1,2]" becomes a JSONArray and "abc" stays a string.
                    try {
                        JSONObject json = new JSONObject(decryptBody);
                        jsonObject.put("data", json);
                    } catch (Exception e) {
                        try {
                            JSONArray json = new JSONArray(decryptBody);
                            jsonObject.put("data", json);
                        } catch (Exception e1) {
                            jsonObject.put("data", decryptBody);
                        }
                    }
                    // The decrypted branch keeps the original content type, but the passthrough
                    // branches attach a body with a null media type.
                    MediaType type = originalResponse.body().contentType();
                    builder = originalResponse.newBuilder().body(ResponseBody.create(type, jsonObject.toString()));
                } else {
                    builder = originalResponse.newBuilder().body(
                            ResponseBody.create(null, bytes));
                }
            } else {
                builder = originalResponse.newBuilder().body(
                        ResponseBody.create(null, bytes));
            }
            return builder.build();
        } catch (Exception e) {
            return originalResponse.newBuilder().body(
                    ResponseBody.create(null, bytes)).build();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
        // setQueryParameter replaces any existing vestId instead of adding a second one.
        urlBuilder.setQueryParameter("vestId", ConfigUtils.getVestId());
        HttpUrl url = urlBuilder.build();
        // Method and body are copied as they are; only the URL changes.
        Request request = originalRequest.newBuilder()
                .method(originalRequest.method(), originalRequest.body())
                .url(url)
                .build();
        Response response = chain.proceed(request);
        // Decryption runs after proceed, so the caller of this interceptor gets data already
        // unwrapped.
        response = intercept(response);
        return response;
    }
}
