/*
 * Hosts the scratch-card page full-screen in a ComAdWebview and listens to it on three channels:
 * the generic webview callbacks, the ad webview callbacks and the ScrapingCard bridge. The page's
 * JSON is parsed into ScratchCardInfoModel. Prize data goes to a single ScratchCardDialog. A
 * watch-video request plays a gathered video ad behind a loading dialog, then answers by calling a
 * page function whose name the page supplied. onDestroy closes the dialogs and releases the
 * webview.
 */
package com.component.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ScratchCardInfoModel;
import com.component.sdk.dialog.LoadingDialog;
import com.component.sdk.dialog.ScratchCardDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComScratchCardJsInterface;
import com.component.sdk.webview.OnUserScratchCardListener;
import com.google.gson.Gson;
import com.torrivio.sdk.webview.ComAdWebview;
import com.torrivio.sdk.webview.OnUserAdWebviewListener;

/**
 * @describe：刮刮卡详情 — one card of ScratchCardActivity's list, opened for a result. The page
 * scratches the card and opens the prize through "ScrapingCard"; ScratchCardDialog leads the
 * prize, the video and the red packet, and ends this screen with RESULT_OK so the list reloads.
 */
public class ScratchCardDetailActivity extends AppCompatActivity implements OnUserAdWebviewListener, OnUserWebviewListener, OnUserScratchCardListener {

    private ComAdWebview mComWebview;
    private RelativeLayout mWebviewLayout;
    /**
     * The page function to call once a video is done; it is kept in a field because the ad closes
     * later, asynchronously, and lookOver reads it then.
     */
    private String mLookOverCallBack;
    private LoadingDialog mLoadingDialog;
    private ScratchCardDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card_detail);

        // Lets the page draw under a transparent status bar: the translucent flag has to be
        // cleared and bar backgrounds enabled for setStatusBarColor to take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        mWebviewLayout = findViewById(R.id.webViewLayout);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra("url");
        // With no url there is nothing to load, so the screen closes and mComWebview stays null,
        // which onDestroy checks.
        if (TextUtils.isEmpty(url)) {
            LogUtils.showLogE("ComponentSDK", "-------> url is empty");
            finish();
            return;
        }
        mComWebview = findViewById(R.id.webview);
        mComWebview.setOnUserWebviewListener(this);
        mComWebview.setOnUserAdWebviewListener(this);
        // Registered before loadUrl so the ScrapingCard object is there when the page's scripts
        // run.
        mComWebview.addJavascriptInterface(new ComScratchCardJsInterface(this), "ScrapingCard");
        mComWebview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are closed first so none outlives this activity's window.
        if (mDialog != null) mDialog.dismiss();
        dismissLoading();
        if (mComWebview != null) {
            // The webview is taken out of the layout and emptied before destroy, so it is no
            // longer attached when released.
            mWebviewLayout.removeView(mComWebview);
            mComWebview.removeAllViews();
            mComWebview.destroy();
        }
    }

    @Override
    public void prizeOpenDialog(String data, String receiveFn, String closeCallBackFn) {
        try {
            ScratchCardInfoModel infoModel = new Gson().fromJson(data, ScratchCardInfoModel.class);
            // Only one prize dialog at a time: an earlier one is closed before the new one takes
            // its place in mDialog.
            if (mDialog != null) mDialog.dismiss();
            mDialog = new ScratchCardDialog();
            mDialog.showAwardReceive(this, mComWebview, infoModel, receiveFn, closeCallBackFn);
        } catch (Exception e) {
            // Malformed JSON is logged and no dialog opens.
            LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> " + e);
        }
    }

    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideo) {
        try {
            ScratchCardInfoModel infoModel = new Gson().fromJson(data, ScratchCardInfoModel.class);
            mLookOverCallBack = lookOver;
            // Plays a video only when the continuous scene is switched on and has an ad id; for
            // example, showFlag true with an empty advertId goes straight to lookOver.
            if (infoModel.getContinuous().isShowFlag() && !TextUtils.isEmpty(infoModel.getContinuous().getAdvertId())) {
                showLoading();
                GatherVideoAdUtils.showGatherVideoAd(this, infoModel.getContinuous().getAdvertId(), new GatherVideoAdUtils.OnLookVideoAdListener() {
                    @Override
                    public void onVideoAdShow() {
                        dismissLoading();
                    }

                    @Override
                    public void onVideoAdClose(boolean isRewardVerify) {
                        dismissLoading();
                        // A verified reward runs the saved lookOver function; a close without
                        // reward calls the page's jumpVideo function instead.
                        if (isRewardVerify) {
                            lookOver();
                        } else if (mComWebview != null) {
                            mComWebview.loadJSFunction(jumpVideo);
                        }
                    }
                });
            } else {
                //无需看广告，直接回调观看结束
                lookOver();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the function saved by the latest onWatchVideo, so when requests overlap, the most
     * recent one is answered.
     */
    private void lookOver() {
        if (mComWebview != null) {
            mComWebview.loadJSFunction(mLookOverCallBack);
        }
    }

    @Override
    public void onVideoDialog(String data, String closeDialog, String lookOver, String noVideo, String jumpVideo) {
    }

    @Override
    public void androidComponentShow(String data) {
    }

    @Override
    public void androidComponentHide(String data) {
    }

    @Override
    public void appBackPage(String data) {
        finish();
    }

    @Override
    public void jumpWebView(String url, String data, int type) {
    }

    @Override
    public void dialog(String data) {
    }

    private void showLoading() {
        // A loading dialog that is already showing is kept, so repeated video requests don't stack
        // dialogs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) return;
        mLoadingDialog = new LoadingDialog.Builder(this)
                .setMessage("视频加载中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(true)
                .create();
        // No dim, so the page stays fully visible behind the loading message.
        mLoadingDialog.getWindow().setDimAmount(0f);
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
