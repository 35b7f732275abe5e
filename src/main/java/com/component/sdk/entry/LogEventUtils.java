/*
 * Builds an analytics event holding an entrance's entrance, component and material ids and sends
 * it through TheoneclickAgent with the SDK context. It is sent as "ccp_click" or "ccp_show", and
 * both events carry the same three keys.
 */
package com.component.sdk.entry;

import com.component.sdk.ComponentSDK;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

public class LogEventUtils {
    /**
     * 组件入口点击事件
     */
    public static void logCCPClick(EntranceInfoBean bean) {
        // A null bean logs nothing, so callers may pass an entrance that has not loaded.
        if (bean == null) {
            return;
        }
        TheoneEvent event = new TheoneEvent();
        event.putEnum("entranceId", bean.getEntranceId());
        event.putEnum("componentId", bean.getComponentId());
        event.putEnum("materialId", bean.getMaterialId());
        TheoneclickAgent.onEvent(ComponentSDK.getContext(), "ccp_click", event);
    }

    /**
     * 组件入口曝光事件
     */
    public static void logCCPShow(EntranceInfoBean bean) {
        if (bean == null) {
            return;
        }
        TheoneEvent event = new TheoneEvent();
        event.putEnum("entranceId", bean.getEntranceId());
        event.putEnum("componentId", bean.getComponentId());
        event.putEnum("materialId", bean.getMaterialId());
        TheoneclickAgent.onEvent(ComponentSDK.getContext(), "ccp_show", event);
    }
}
