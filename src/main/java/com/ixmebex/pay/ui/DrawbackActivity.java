/*
 * start puts two flags into the intent, and onCreate reads them to draw the window under a
 * transparent status bar and to switch to light-on-dark colours. It then wires the submit button.
 * submit sends the trimmed reason on an IO thread and handles the answer on the main thread: code
 * 0 toasts and closes, another code shows the server's message, and a failed request shows a
 * network-error toast.
 */
package com.ixmebex.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.theone.pay.R;
import com.common.theone.utils.view.ToastUtil;
import com.ixmebex.pay.net.ApiRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The refund request: the user writes the reason and submits it to the server; a dark theme and an
 * immersive (drawn under the status bar) window on request.
 */
public class DrawbackActivity extends Activity {

    private static final String EXTRA_DARK_THEME = "isDarkTheme";
    private static final String EXTRA_IMMERSE = "isImmerse";

    private EditText etReason;

    public static void start(Context context, boolean isDarkTheme, boolean isImmerse) {
        Intent intent = new Intent(context, DrawbackActivity.class)
                .putExtra(EXTRA_DARK_THEME, isDarkTheme)
                .putExtra(EXTRA_IMMERSE, isImmerse);
        // Starting an activity from a non-Activity context, such as the Application, needs
        // NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_drawback);
        etReason = findViewById(R.id.et_reason);
        if (getIntent().getBooleanExtra(EXTRA_IMMERSE, false)) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // The layout flags let content draw behind the status bar while keeping the insets
            // stable; the bar itself stays visible.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Only the root background, the title and the input text change colour.
        if (getIntent().getBooleanExtra(EXTRA_DARK_THEME, false)) {
            findViewById(R.id.ll_root).setBackgroundColor(getColor(R.color.pay_dark_background));
            ((TextView) findViewById(R.id.tv_title)).setTextColor(Color.WHITE);
            etReason.setTextColor(Color.WHITE);
        }
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // No length or emptiness check is made, so a blank reason is sent as an empty string.
        ApiRetrofit.getInstance().refund(etReason.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only code 0 closes the screen; on any other answer the user can edit the
                    // reason and submit again.
                    if (result.getCode() == 0) {
                        ToastUtil.showToast(this, getString(R.string.pay_refund_submitted));
                        finish();
                    } else {
                        ToastUtil.showToast(this, result.getMsg());
                    }
                }, e -> ToastUtil.showToast(this, getString(R.string.pay_network_error)));
    }
}
