package com.easy.login.listeners;

/**
 * Answer of a one-tap login token.
 */
public interface TokenCallback {

    void onSuccess(String token);

    void onFail(String code, String msg);
}
