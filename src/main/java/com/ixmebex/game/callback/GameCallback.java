package com.ixmebex.game.callback;

/**
 * Receives a reply for the game: the JS object (cbMessageCentre), its method (cbMethod) and the
 * params string.
 */
public interface GameCallback {
    void callBack(String cbMessageCentre, String cbMethod, String params);
}
