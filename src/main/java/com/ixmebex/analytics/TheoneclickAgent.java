package com.ixmebex.analytics;

import android.content.Context;

import com.common.theone.utils.ConfigUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixmebex.analytics.event.TheoneEvent;
import com.ixmebex.analytics.log.AnalyticsLog;
import com.ixmebex.analytics.network.model.EventBatchLogCondition;
import com.ixmebex.analytics.network.model.EventBatchLogCondition.EventsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * Event logging. Each event is posted as a batch log; events logged before TheoneConfigure.load
 * wait and go out together then. The context arguments are not needed and may be null.
 */
public final class TheoneclickAgent {

    private static final String TAG = "TheoneclickAgent";
    static final String BATCH_LOG_PATH = "theone-analytics/event/batchLog.do";

    private static final Gson GSON = new Gson();
    private static final List<EventsBean> PENDING = new ArrayList<>();

    private TheoneclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, TheoneEvent event) {
        EventsBean bean = new EventsBean();
        bean.setEvent(eventId);
        bean.setTimestamp(System.currentTimeMillis());
        // A copy: the send happens later and callers may reuse their map.
        bean.setExt(event == null ? null : new HashMap<>(event));
        synchronized (PENDING) {
            PENDING.add(bean);
        }
        if (TheoneConfigure.isLoaded()) {
            flush();
        }
    }

    /**
     * An event that marks the start of a flow (app start, start-up check); sent as onEvent.
     */
    public static void onStartEvent(Context context, String eventId, TheoneEvent event) {
        onEvent(context, eventId, event);
    }

    /**
     * A new event holding the fields every event of a session shares.
     */
    public static TheoneEvent getCommonEvent() {
        TheoneEvent event = new TheoneEvent();
        event.put("sessionId", ConfigUtils.getAppSessionId());
        event.put("udid", ConfigUtils.getMd5Udid());
        event.put("vestId", ConfigUtils.getVestId());
        return event;
    }

    /**
     * Logs a carrier-subscription step reported by the game: the event's name, its message and
     * the business it belongs to.
     */
    public static void dealOperatorLog(String eventName, String eventMsg, String businessName) {
        TheoneEvent event = new TheoneEvent();
        event.put("eventMsg", eventMsg);
        event.put("businessName", businessName);
        onEvent(null, eventName, event);
    }

    /**
     * Sends every waiting event in one batch.
     */
    static void flush() {
        final List<EventsBean> batch;
        synchronized (PENDING) {
            if (PENDING.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        TheoneConfigure.execute(() -> send(batch));
    }

    private static void send(List<EventsBean> batch) {
        try {
            String channel = ConfigUtils.getChannel();
            String version = ConfigUtils.getVersionCode();
            String sdkVersion = ConfigUtils.getComSDKVersion();
            for (EventsBean bean : batch) {
                bean.setChannel(channel);
                bean.setVersion(version);
                bean.setSdkVersion(sdkVersion);
            }
            EventBatchLogCondition condition = new EventBatchLogCondition();
            condition.setEvents(GSON.toJson(batch));
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(condition).getAsJsonObject().entrySet()) {
                form.add(field.getKey(), field.getValue().getAsString());
            }
            if (TheoneConfigure.post(BATCH_LOG_PATH, form.build()) == null) {
                AnalyticsLog.log(TAG, batch.size() + " events not sent");
            }
        } catch (Exception e) {
            AnalyticsLog.log(TAG, batch.size() + " events not sent: " + e);
        }
    }
}
