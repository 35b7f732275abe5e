/*
 * Receives an order request's outcome: the response body on success, or an error code and message.
 */
package com.common.operator.listeners;

public interface OrderCallBack {

    void onSuccess(String body);

    void onError(String code, String msg);
}
