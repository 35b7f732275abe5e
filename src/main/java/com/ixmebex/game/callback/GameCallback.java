package com.ixmebex.game.callback;

/**
 * Receives a method name together with its callback id and event id.
 */
public interface GameCallback {
    void callBack(String methodName, String callbackId, String eventId);
}
