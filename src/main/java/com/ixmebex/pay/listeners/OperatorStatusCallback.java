package com.ixmebex.pay.listeners;

/**
 * Whether the user has a paid carrier (operator) order.
 */
public interface OperatorStatusCallback {

    void onPayStatus(Boolean paid);
}
