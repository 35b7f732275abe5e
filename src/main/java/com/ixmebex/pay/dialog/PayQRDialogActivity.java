/*
 * newIntent packs the pay type, QR URL and trade number as extras. onCreate reads them, picks the
 * Alipay or WeChat tip and draws a square code. It then schedules queryStatus on a main-thread
 * handler. Each run reposts itself before querying, so polling goes on until onDestroy removes the
 * pending run.
 */
package com.ixmebex.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.theone.pay.R;
import com.ixmebex.pay.Payment;
import com.ixmebex.pay.entity.PayType;
import com.ixmebex.pay.listeners.PayCallback;
import com.ixmebex.pay.utils.DensityUtil;
import com.ixmebex.pay.utils.QRCodeUtil;

/**
 * Shows a QR order's code to scan with Alipay or WeChat and asks the server for the order's status
 * every Payment.TIME_INTERVAL; once it is paid, the payment's PayCallback hears onSuccess and the
 * dialog closes.
 */
public class PayQRDialogActivity extends Activity {

    private static final String EXTRA_PAY_TYPE = "payType";
    private static final String EXTRA_QR_URL = "qrUrl";
    private static final String EXTRA_OUT_TRADE_NO = "outTradeNo";

    /**
     * Bound to the main looper, so queryStatus, its reposts and finish() all run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate before the first post, and read by every poll.
     */
    private String outTradeNo;

    private final Runnable queryStatus = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps polling alive even when a query fails or never answers;
            // finish() leads to onDestroy, which removes the pending run.
            handler.postDelayed(this, Payment.TIME_INTERVAL);
            Payment.getInstance().queryPayStatus(outTradeNo, payStatusBean -> {
                // A null data counts as unpaid. isFinishing stops a second paid answer, from an
                // earlier overlapping query, from calling onSuccess twice.
                if (!isFinishing() && Boolean.TRUE.equals(payStatusBean.getData())) {
                    PayCallback payCallback = Payment.getInstance().getPayCallback();
                    if (payCallback != null) {
                        payCallback.onSuccess(outTradeNo);
                    }
                    finish();
                }
            });
        }
    };

    public static Intent newIntent(Activity activity, int payType, String qrUrl, String outTradeNo) {
        return new Intent(activity, PayQRDialogActivity.class)
                .putExtra(EXTRA_PAY_TYPE, payType)
                .putExtra(EXTRA_QR_URL, qrUrl)
                .putExtra(EXTRA_OUT_TRADE_NO, outTradeNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_qr);
        outTradeNo = getIntent().getStringExtra(EXTRA_OUT_TRADE_NO);
        // Any value other than ALI's, including a missing extra (default 0), shows the WeChat tip.
        boolean ali = getIntent().getIntExtra(EXTRA_PAY_TYPE, 0) == PayType.ALI.getValue();
        ((TextView) findViewById(R.id.tv_pay_tip)).setText(ali ? R.string.pay_qr_tip_ali : R.string.pay_qr_tip_wx);
        // A 260 dp square: at density 3 this is 780 px, used for both width and height.
        int qrDimen = DensityUtil.dp2px(this, 260.0f);
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(
                QRCodeUtil.createQRCodeBitmap(getIntent().getStringExtra(EXTRA_QR_URL), qrDimen, qrDimen));
        // The first query waits one full interval instead of running at once.
        handler.postDelayed(queryStatus, Payment.TIME_INTERVAL);
    }

    @Override
    protected void onDestroy() {
        // Stops the next poll. A query already sent can still answer later, which the isFinishing
        // check covers.
        handler.removeCallbacks(queryStatus);
        super.onDestroy();
    }
}
