/*
 * Receives WeChat's payment result, reports it to the PayCallback held by Payment and closes
 * itself. WeChat delivers the result through handleIntent, which calls onResp; onResp finishes the
 * screen after each response, paid or not.
 */
package com.gardadex.zhaocha.hn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixmebex.pay.Payment;
import com.ixmebex.pay.listeners.PayCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment started by Payment.payWx: errCode 0 is
 * paid, anything else (-2 cancelled) a failure; the payment's PayCallback hears it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from Payment, so Payment must be set up before WeChat returns here.
        api = WXAPIFactory.createWXAPI(this, Payment.getInstance().getWxAppId());
        // handleIntent returns false when the intent is not a WeChat message; the screen closes at
        // once, as onResp will not be called.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent reflects the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayCallback payCallback = Payment.getInstance().getPayCallback();
        // Responses other than payments, or a missing callback, are not reported, but the screen
        // still closes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payCallback != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Success reports the order number Payment kept for this payment, not data from
                // the response.
                payCallback.onSuccess(Payment.getInstance().getOutTradeNo());
            } else {
                payCallback.onFail(String.valueOf(resp.errCode), resp.errStr);
            }
        }
        // Reached for every response, so the screen never stays open after WeChat answers.
        finish();
    }
}
