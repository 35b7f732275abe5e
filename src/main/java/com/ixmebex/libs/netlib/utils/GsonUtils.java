package com.ixmebex.libs.netlib.utils;

import com.google.gson.Gson;
import com.ixmebex.libs.netlib.gson.GsonAdapter;

public class GsonUtils {

    private static final Gson GSON = GsonAdapter.buildGson();

    /** Parses json into cls; null or empty json gives null, malformed json throws JsonSyntaxException. */
    public static <T> T getObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
