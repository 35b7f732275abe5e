package com.easy.login.listeners;

/**
 * Answer of the Umeng one-tap token; changeLogin when the user asks for another way to log in.
 */
public interface UmTokenCallback {

    void onSuccess(String token);

    void onFail(String code, String msg);

    void changeLogin();
}
