package com.common.theone.privacy;

/**
 * The content-safety verdict: passed, or refused with the server's code and reason (-1 when the
 * check could not be made).
 */
public interface CheckCallback {

    void onSuccess();

    void onFail(int code, String msg);
}
