package com.easy.login.listeners;

/**
 * Answer to whether the user's token is logged in.
 */
public interface StatusCallback {

    void onSuccess(boolean isLogin);

    void onFail(String code, String msg);
}
