package com.easy.login.listeners;

import com.easy.login.entity.LogoutData;

/**
 * Answer of logout or account removal.
 */
public interface LogoutCallback {

    void onSuccess(LogoutData data);

    void onFail(String code, String msg);
}
