package com.ixmebex.analytics;

import android.content.Context;

import com.common.theone.https.RetrofitFactory;
import com.common.theone.utils.ConfigUtils;
import com.ixmebex.analytics.log.AnalyticsLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Set-up of the analytics: innerInit at SDK init, load once the device ids are known. Requests run
 * one at a time on a background thread.
 */
public final class TheoneConfigure {

    private static final String TAG = "TheoneConfigure";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "theone-analytics");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile boolean loaded;
    private static volatile OkHttpClient client;

    private TheoneConfigure() {
    }

    /**
     * No page or crash tracking is done, so the context and the two flags change nothing.
     */
    public static void innerInit(Context context, boolean autoPage, boolean openCrashLog) {
        initNetworkConfig();
    }

    /**
     * Marks the analytics ready and sends the events logged before.
     */
    public static void load() {
        loaded = true;
        TheoneclickAgent.flush();
    }

    public static void initNetworkConfig() {
        client = RetrofitFactory.client();
    }

    static boolean isLoaded() {
        return loaded;
    }

    static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /**
     * Posts the form to the path under the base URL on the calling thread. Returns the answer's
     * body, or null when the request fails.
     */
    static String post(String path, FormBody form) {
        if (client == null) {
            initNetworkConfig();
        }
        Request request = new Request.Builder().url(ConfigUtils.getBaseUrl() + "/" + path).post(form).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                AnalyticsLog.log(TAG, path + " failed: HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            AnalyticsLog.log(TAG, path + " failed: " + e);
            return null;
        }
    }
}
