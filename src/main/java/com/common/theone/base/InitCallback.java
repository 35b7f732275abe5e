package com.common.theone.base;

/**
 * Told once when an init or pre-init ends: true on success.
 */
public interface InitCallback {

    void onFinish(boolean success);
}
