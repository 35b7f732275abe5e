/*
 * Displays a daily-card web page and opens a native prize dialog when page script asks for one.
 * onCreate styles the status bar, wires the back button to finish, and takes the "url" extra. It
 * then registers this activity as the webview listener, and as the prize listener through a bridge
 * object wrapping it, before loading the page. prizeOpenDialog parses the JSON, keeps the model
 * and save callback in fields, and posts dialog creation to mHandler. The dialog receives the
 * webview along with the model and save callback.
 */
package com.component.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.common.theone.webview.ComWebview;
import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.DailyCardInfoModel;
import com.component.sdk.dialog.DailyCardDialog;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComDailyCardJsInterface;
import com.component.sdk.webview.OnUserDailyCardListener;
import com.google.gson.Gson;

/**
 * @describe：每日好卡
 */

public class DailyCardActivity extends AppCompatActivity implements OnUserWebviewListener, OnUserDailyCardListener {

    private ComWebview mComWebview;
    private RelativeLayout mWebviewLayout;
    /**
     * Created while the activity is constructed on the main thread, so posted work runs there
     * whatever thread a page callback arrives on.
     */
    private Handler mHandler = new Handler();
    private String mUrl = "";
    private String mSaveFn;
    private DailyCardInfoModel mInfoModel;
    private DailyCardDialog mDialog;

    protected void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_card);

        initStatusBar();

        mWebviewLayout = findViewById(R.id.webViewLayout);

        ImageView img_goBack = findViewById(R.id.img_back);
        img_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComWebview = findViewById(R.id.webview);
        if (null != getIntent()) {
            mUrl = getIntent().getStringExtra("url");
        } else {
            LogUtils.showLogE("ComponentSDK", "-------> url is empty");
            finish();
        }

        mComWebview.setOnUserWebviewListener(this);

        // The bridge object is handed this activity so page calls can reach its
        // OnUserDailyCardListener methods.
        mComWebview.addJavascriptInterface(new ComDailyCardJsInterface(this), "TheonePunch");

        mComWebview.loadUrl(mUrl);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The webview is removed from its parent before destroy(), the order WebView expects when
        // it is released.
        if (mComWebview != null) {
            mWebviewLayout.removeView(mComWebview);
            mComWebview.removeAllViews();
            mComWebview.destroy();
        }
    }


    /**
     * These page events are accepted and ignored on this screen.
     */
    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void androidComponentHide(String data) {

    }

    @Override
    public void appBackPage(String data) {

    }

    @Override
    public void jumpWebView(String url, String title, int isOutLink) {

    }

    @Override
    public void dialog(String data) {

    }


    @Override
    public void prizeOpenDialog(String data, String saveFn, String signId) {
        try {
            // Malformed JSON throws here and is swallowed, so no dialog opens.
            mInfoModel = new Gson().fromJson(data, DailyCardInfoModel.class);
            mSaveFn = saveFn;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is built for each request, reading the fields as they stand
                    // when the posted work runs.
                    mDialog = new DailyCardDialog();
                    mDialog.show(DailyCardActivity.this, mComWebview, mInfoModel, mSaveFn);
                }
            });
        } catch (Exception e) {

        }
    }
}
