/*
 * Hosts the video ring page in a ComWebview and relays its JavaScript calls to the
 * VideoRingCallBack held by OperatorManager. getPhone and phJson answer the page directly with
 * return values. downLoad, openVipState and errorCallback go through toCallBack, which moves to
 * the UI thread and looks up the callback only when it runs. A page error is passed to the
 * callback, but unlike back it does not finish the activity.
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
import com.common.operator.listeners.VideoRingCallBack;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.webview.ComWebview;

/**
 * The video colour ring (QYB) page for a number. The page reaches the app as MobileMigu: it reads the
 * number, encrypts for the server, and reports a chosen video, the VIP state and errors to the
 * VideoRingCallBack. Leaving is reported as "1003", as on the ring page.
 */
public class OperatorRingActivity extends Activity {

    private static final String PHONE = "phone";
    private static final String URL = "url";

    public static void startActivity(Context context, String phone, String url) {
        Intent intent = new Intent(context, OperatorRingActivity.class);
        intent.putExtra(PHONE, phone);
        intent.putExtra(URL, url);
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
        // Added before loadUrl, so the first page loaded can already see MobileMigu.
        webView.addJavascriptInterface(new JSInterface(), "MobileMigu");
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        if (OperatorManager.getInstance().getVideoRingCallBack() != null) {
            // The callback receives this activity, which finishes right after the call returns.
            OperatorManager.getInstance().getVideoRingCallBack().onError(this, "1003", "取消设置");
        }
        finish();
    }

    /**
     * The callback is looked up inside the Runnable, so the one set at the time the UI thread runs
     * is used. With none set, the call is dropped.
     */
    private void toCallBack(final Call call) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoRingCallBack callBack = OperatorManager.getInstance().getVideoRingCallBack();
                if (callBack != null) {
                    call.on(callBack);
                }
            }
        });
    }

    /**
     * Lets each bridge method name only its callback method, while toCallBack keeps the thread hop
     * and the null check in one place.
     */
    private interface Call {
        void on(VideoRingCallBack callBack);
    }

    private final class JSInterface {
        @JavascriptInterface
        public String getPhone() {
            // Returns the number passed to startActivity straight to the page's script, on the
            // script thread.
            return getIntent().getStringExtra(PHONE);
        }

        @JavascriptInterface
        public String phJson(String json) {
            // The encrypted text goes back to the page as the call's return value; nothing is sent
            // from here.
            return RsaEncryptUtils.rsaEncryptByPublicKey(json);
        }

        @JavascriptInterface
        public void downLoad(final String url, final String hasPaySuccessed) {
            toCallBack(callBack -> callBack.onDownload(url, hasPaySuccessed));
        }

        @JavascriptInterface
        public void openVipState(final boolean hasPaySuccessed) {
            toCallBack(callBack -> callBack.onOpenVipState(hasPaySuccessed));
        }

        @JavascriptInterface
        public void errorCallback(final String code, final String msg) {
            toCallBack(callBack -> callBack.onError(OperatorRingActivity.this, code, msg));
        }
    }
}
