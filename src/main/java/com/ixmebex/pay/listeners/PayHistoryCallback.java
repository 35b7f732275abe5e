/*
 * Receives the user's paid-order list, or an error code and message.
 */
package com.ixmebex.pay.listeners;

import com.ixmebex.pay.entity.PayHistoryBean;

import java.util.List;

public interface PayHistoryCallback {

    void onPayHistory(List<PayHistoryBean> history);

    void onError(int code, String msg);
}
