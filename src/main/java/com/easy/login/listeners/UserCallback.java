package com.easy.login.listeners;

import com.easy.login.entity.UserInfo;

/**
 * Answer with the user's profile.
 */
public interface UserCallback {

    void onSuccess(UserInfo userInfo);

    void onFail(String code, String msg);
}
