package com.ixmebex.analytics.event;

import java.util.HashMap;

/**
 * The extra fields of one event, sent as the event's ext.
 */
public class TheoneEvent extends HashMap<String, Object> {

    /**
     * A categorical value (one of a fixed set, e.g. an id or a name), kept as its string.
     */
    public void putEnum(String key, String value) {
        put(key, value);
    }
}
