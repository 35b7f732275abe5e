package com.ixmebex.libs.netlib;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Holds one global Retrofit setup (call adapter, converters, OkHttp client) and builds the API
 * services from it, one Retrofit per key.
 */
public class RxHttpUtils {

    /** Set by the first getInstance(); callers test it to configure only once. */
    public static volatile RxHttpUtils instance;

    private static Context context;
    private static OkHttpClient downloadClient;

    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final Config config = new Config();

    private RxHttpUtils() {
    }

    public static RxHttpUtils getInstance() {
        if (instance == null) {
            synchronized (RxHttpUtils.class) {
                if (instance == null) {
                    instance = new RxHttpUtils();
                }
            }
        }
        return instance;
    }

    /** Keeps the application context (used by the toasts). */
    public RxHttpUtils init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        return this;
    }

    public Config config() {
        return config;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the service for baseUrl. The Retrofit is cached under key and built again when the
     * key is asked for with another base URL or after the configuration changed.
     */
    public static <T> T createApi(String key, String baseUrl, Class<T> cls) {
        return getInstance().retrofit(key, baseUrl).create(cls);
    }

    /** Streams a GET of url on the io scheduler; an unsuccessful HTTP status is an error. */
    public static Observable<ResponseBody> downloadFile(final String url) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                Response response = downloadClient().newCall(new Request.Builder().url(url).build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                return response.body();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** A plain client, so the API interceptors never touch download URLs. */
    private static synchronized OkHttpClient downloadClient() {
        if (downloadClient == null) {
            downloadClient = new OkHttpClient();
        }
        return downloadClient;
    }

    private synchronized Retrofit retrofit(String key, String baseUrl) {
        HttpUrl url = HttpUrl.get(baseUrl);
        Retrofit retrofit = retrofits.get(key);
        if (retrofit != null && retrofit.baseUrl().equals(url)) {
            return retrofit;
        }
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url);
        if (config.okClient != null) {
            builder.client(config.okClient);
        }
        if (config.callAdapterFactory != null) {
            builder.addCallAdapterFactory(config.callAdapterFactory);
        }
        for (Converter.Factory factory : config.converterFactories) {
            builder.addConverterFactory(factory);
        }
        retrofit = builder.build();
        retrofits.put(key, retrofit);
        return retrofit;
    }

    /** The global Retrofit configuration; each setter drops the cached Retrofits. */
    public class Config {

        private CallAdapter.Factory callAdapterFactory;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private OkHttpClient okClient;

        public Config setCallAdapterFactory(CallAdapter.Factory factory) {
            synchronized (RxHttpUtils.this) {
                callAdapterFactory = factory;
                retrofits.clear();
            }
            return this;
        }

        /** Converters are tried in the given order. */
        public Config setConverterFactory(Converter.Factory... factories) {
            synchronized (RxHttpUtils.this) {
                converterFactories.clear();
                for (Converter.Factory factory : factories) {
                    converterFactories.add(factory);
                }
                retrofits.clear();
            }
            return this;
        }

        public Config setOkClient(OkHttpClient client) {
            synchronized (RxHttpUtils.this) {
                okClient = client;
                retrofits.clear();
            }
            return this;
        }
    }
}
