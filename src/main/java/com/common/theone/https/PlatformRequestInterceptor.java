/*
 * Rewrites each outgoing request's URL. publicParams supplies the platform values, and
 * sign(Request) sets them over any query params of the same name and drops any old sign. It then
 * appends a fresh sign computed by sign(HttpUrl). ApiSecretParamFactory and
 * TokenRequestInterceptor call the same helpers, so their signatures are made the same way.
 */
package com.common.theone.https;

import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.Md5Utils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the platform's public params to every request's query and signs the query: sign is the MD5
 * of all query params sorted by name, as name=value joined by '&', followed by the app's secret salt.
 */
public class PlatformRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(sign(chain.request()));
    }

    Request sign(Request request) {
        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, String> param : publicParams().entrySet()) {
            // setQueryParameter replaces a caller's value of the same name; for example, a
            // request's own udid is overwritten by the MD5 udid.
            builder.setQueryParameter(param.getKey(), param.getValue());
        }
        // Any sign already in the query is removed first, so it is neither signed nor sent twice.
        HttpUrl url = builder.removeAllQueryParameters("sign").build();
        url = url.newBuilder().addQueryParameter("sign", sign(url)).build();
        return request.newBuilder().url(url).build();
    }

    static Map<String, String> publicParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("channel", ConfigUtils.getChannel());
        params.put("vestId", ConfigUtils.getVestId());
        params.put("productId", ConfigUtils.getProductId());
        params.put("version", ConfigUtils.getVersionCode());
        params.put("udid", ConfigUtils.getMd5Udid());
        params.put("token", ConfigUtils.getUserToken());
        params.put("osType", ConfigUtils.getPhoneType());
        return params;
    }

    static String sign(HttpUrl url) {
        StringBuilder text = new StringBuilder();
        // The TreeSet sorts the names, so a query "?b=2&a=1" signs as "a=1&b=2" plus the salt.
        // Values are the decoded ones, and for a repeated name only its first value is signed.
        for (String name : new TreeSet<>(url.queryParameterNames())) {
            if (text.length() > 0) text.append('&');
            String value = url.queryParameter(name);
            text.append(name).append('=').append(value == null ? "" : value);
        }
        return Md5Utils.string2MD5(text + ConfigUtils.getSecretSalt());
    }
}
