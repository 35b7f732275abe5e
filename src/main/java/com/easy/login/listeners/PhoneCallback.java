package com.easy.login.listeners;

import com.easy.login.entity.PhoneData;

/**
 * Answer of the bound phone lookup.
 */
public interface PhoneCallback {

    void onSuccess(PhoneData data);

    void onFail(String code, String msg);
}
