package com.ixmebex.pay.listeners;

import android.graphics.Bitmap;

/**
 * A payment's progress: the order was created, it was paid, its QR code is ready to show, or it
 * failed (code and message).
 */
public interface PayCallback {

    void onCreateOrder(String outTradeNo);

    void onSuccess(String outTradeNo);

    void onQrOrder(String qrUrl, Bitmap bitmap);

    void onFail(String code, String msg);
}
