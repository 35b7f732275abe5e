package com.easy.login.listeners;

import com.easy.login.entity.LoginData;

/**
 * Answer of a login: the maker's login data, or a code and message.
 */
public interface LoginCallback {

    void onSuccess(LoginData data);

    void onFail(String code, String msg);
}
