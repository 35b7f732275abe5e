package com.easy.login.umeng;

import com.easy.login.entity.LoginData;

/**
 * Answer of the Umeng one-tap login; changeLogin when the user asks for another way to log in.
 */
public interface UmLoginCallBack {

    void onSuccess(LoginData data);

    void onError(String code, String msg);

    void changeLogin();
}
