/*
 * Callback for a withdrawal: response data on success, or a code and message.
 */
package com.telrelia.withdraw.listener;

public interface OnWithDrawListener {

    void onSuccess(Object data);

    void onError(int code, String msg);

}
