/*
 * Hosts the Unicom order page in a ComWebview and ends the pending order through the OrderCallBack
 * held by OperatorManager. The page reaches the app through the JavaScript object "android".
 * sendVerifyCode asks OperatorManager to send a code for the phone and product given at launch,
 * and getAndroid reports success with the page's JSON. The back button and system back both go
 * through onBackPressed, which reports PAY_CANCEL and finishes the activity.
 */
package com.common.operator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.common.operator.OperatorManager;
import com.common.operator.R;
import com.common.operator.entity.OperatorMsg;
import com.common.operator.listeners.OrderCallBack;
import com.common.theone.webview.ComWebview;

/**
 * The Unicom order page of a ring product (the number's SMS code is asked for there). Once the order
 * is through, the carrier sends the page to the app's callback page, which hands its result to
 * android.getAndroid(json): that is the OrderCallBack's success. Leaving first is a cancel.
 */
public class OperatorPayActivity extends Activity {

    private static final String URL = "url";
    private static final String PHONE = "phone";
    private static final String PRODUCT_ID = "productId";

    public static void startActivity(Context context, String url, String phone, String productId) {
        Intent intent = new Intent(context, OperatorPayActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(PHONE, phone);
        intent.putExtra(PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_sdk_activity);
        ComWebview webView = findViewById(R.id.webView);
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registered before loadUrl, so the object already exists when the first page's scripts
        // run.
        webView.addJavascriptInterface(new JSInterface(), "android");
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        OrderCallBack orderCallBack = OperatorManager.getInstance().getOrderCallBack();
        // The callback may be unset; the activity closes either way.
        if (orderCallBack != null) {
            orderCallBack.onError(OperatorMsg.PAY_CANCEL.code, OperatorMsg.PAY_CANCEL.name);
        }
        finish();
    }

    private final class JSInterface {
        @JavascriptInterface
        public void getAndroid(final String json) {
            // JavascriptInterface methods run on a WebView background thread, so the callback and
            // finish are moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OrderCallBack orderCallBack = OperatorManager.getInstance().getOrderCallBack();
                    if (orderCallBack != null) {
                        orderCallBack.onSuccess(json);
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void sendVerifyCode() {
            // Runs on the WebView's script thread, not the UI thread. The phone and product id are
            // the ones passed to startActivity.
            OperatorManager.getInstance().sendVerifyCode(getIntent().getStringExtra(PHONE), getIntent().getStringExtra(PRODUCT_ID));
        }
    }
}
