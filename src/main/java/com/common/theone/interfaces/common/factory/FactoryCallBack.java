package com.common.theone.interfaces.common.factory;

/**
 * Told once when a factory's request ends.
 */
public interface FactoryCallBack {

    void onSuccess();

    void onError();
}
