/*
 * Receives an order's status as fetched from the server.
 */
package com.ixmebex.pay.listeners;

import com.ixmebex.pay.entity.PayStatusBean;

public interface PayStatusCallback {

    void onPayStatus(PayStatusBean payStatusBean);
}
