package com.common.theone.https;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Signs a query (or a URL, with or without one) that a page or the game builds itself, the way
 * PlatformRequestInterceptor signs the SDK's own requests, and returns it with "&sign=..." added.
 */
public class ApiSecretParamFactory {

    public static String encryptRequestUrl(String url) {
        return encryptRequestUrl(new HashMap<>(), url, false);
    }

    /**
     * params are added to the query first; with platform set, so are the platform's public params
     * the query lacks (the user token among them).
     */
    public static String encryptRequestUrl(HashMap<String, String> params, String url, boolean platform) {
        StringBuilder result = new StringBuilder(url);
        int start = url.indexOf('?');
        // A full URL without a query has nothing to sign yet; its params start after a '?'.
        boolean noQuery = start < 0 && HttpUrl.parse(url) != null;
        if (noQuery) result.append('?');
        HttpUrl.Builder query = HttpUrl.get("http://localhost/").newBuilder()
                .encodedQuery(noQuery ? null : start < 0 ? url : url.substring(start + 1));
        HttpUrl parsed = query.build();
        for (Map.Entry<String, String> param : params.entrySet()) {
            appendParam(result, query, param.getKey(), param.getValue());
        }
        if (platform) {
            for (Map.Entry<String, String> param : PlatformRequestInterceptor.publicParams().entrySet()) {
                if (parsed.queryParameter(param.getKey()) == null) {
                    appendParam(result, query, param.getKey(), param.getValue());
                }
            }
        }
        appendParam(result, null, "sign", PlatformRequestInterceptor.sign(query.build()));
        return result.toString();
    }

    private static void appendParam(StringBuilder result, HttpUrl.Builder query, String name, String value) {
        if (query != null) query.addQueryParameter(name, value);
        char last = result.length() == 0 ? '?' : result.charAt(result.length() - 1);
        if (last != '&' && last != '?') result.append('&');
        try {
            result.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
