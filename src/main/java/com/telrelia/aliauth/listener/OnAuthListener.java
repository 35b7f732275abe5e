/*
 * Callback that reports either an auth code with a bind flag, or an error code and message.
 */
package com.telrelia.aliauth.listener;

public interface OnAuthListener {
    void onSuccess(String authCode, boolean isBind);

    void onError(int code, String msg);

}
