/*
 * Stores an events string and an SDK version on top of BaseSecurityCondition, plus a nested
 * EventsBean with per-event fields. Every property is a plain field behind a getter and setter,
 * with no checks.
 */
package com.ixmebex.analytics.network.model;

import java.util.HashMap;

public final class EventBatchLogCondition extends BaseSecurityCondition {

    private String events;
    private String sdkVersion;


    /**
     * Runs the superclass constructor first, then fills sdkVersion through its setter, so each new
     * instance starts with a fixed version literal that a later setSdkVersion call overwrites.
     */
    public EventBatchLogCondition() {
        super();
        setSdkVersion("4.3.8-beta");
    }


    /**
     * Static, so it can be built without an outer instance; its sdkVersion is a separate field
     * from the outer one, and its constructor leaves it null.
     */
    public static class EventsBean {

        // 渠道
        private String channel;
        // 事件
        private String event;
        // 附加字段
        private HashMap<String, Object> ext;
        // sdk版本号
        private String sdkVersion;
        // 时间戳
        private long timestamp;
        // app版本号
        private String version;

        public EventsBean() {
            super();
        }


        public String getChannel() {
            return channel;
        }


        public String getEvent() {
            return event;
        }


        public HashMap<String, Object> getExt() {
            return ext;
        }


        public String getSdkVersion() {
            return sdkVersion;
        }


        public long getTimestamp() {
            return timestamp;
        }


        public String getVersion() {
            return version;
        }


        public void setChannel(String channel) {
            this.channel = channel;
        }


        public void setEvent(String event) {
            this.event = event;
        }


        /**
         * Keeps the caller's map by reference rather than a copy, so later edits the caller makes
         * to that map show through getExt.
         */
        public void setExt(HashMap<String, Object> ext) {
            this.ext = ext;
        }


        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }


        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }


        public void setVersion(String version) {
            this.version = version;
        }

    }


    public String getEvents() {
        return events;
    }


    public String getSdkVersion() {
        return sdkVersion;
    }


    public void setEvents(String events) {
        this.events = events;
    }


    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

}
