package com.easy.login.listeners;

/**
 * Answer of sending an SMS code.
 */
public interface SendCallback {

    void onSuccess();

    void onFail(String code, String msg);
}
