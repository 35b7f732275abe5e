package com.ixmebex.analytics;

import android.os.Handler;
import android.os.Looper;

import com.common.theone.https.entity.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmebex.analytics.listeners.OnReceivedDataListener;
import com.ixmebex.analytics.log.AnalyticsLog;
import com.ixmebex.analytics.network.entity.ExperimentParam;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * A/B values: the server puts each device in a group of the experiment and answers that group's
 * parameters.
 */
public final class TheoneAB {

    private static final String TAG = "TheoneAB";
    static final String EXP_VALUE_PATH = "theone-analytics/ab/getExpValue.do";

    private static final Type ANSWER = new TypeToken<ResultBean<Map<String, ExperimentParam>>>() {
    }.getType();

    private TheoneAB() {
    }

    /**
     * Asks the server for this device's parameters of the experiment key. The listener gets, on
     * the main thread, the value of the device's group as a number and the parameters, or failCode
     * when that value is not a number, and failCode and an empty map when the server has no such
     * experiment or can't be reached.
     */
    public static void getExpValue(final String key, final int failCode, final OnReceivedDataListener listener) {
        TheoneConfigure.execute(() -> {
            int code = failCode;
            Map<String, ExperimentParam> params = new HashMap<>();
            try {
                // The device's udid goes with the common parameters.
                FormBody form = new FormBody.Builder().add("key", key == null ? "" : key).build();
                String body = TheoneConfigure.post(EXP_VALUE_PATH, form);
                ResultBean<Map<String, ExperimentParam>> result = body == null ? null : new Gson().fromJson(body, ANSWER);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    params = result.getData();
                    code = Integer.parseInt(params.get(key).getValue());
                } else if (result != null) {
                    AnalyticsLog.log(TAG, key + ": " + result.getCode() + " " + result.getMsg());
                }
            } catch (Exception e) {
                AnalyticsLog.log(TAG, key + ": " + e);
            }
            final int answerCode = code;
            final Map<String, ExperimentParam> answer = params;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onReceivedData(answerCode, answer);
                }
            });
        });
    }
}
