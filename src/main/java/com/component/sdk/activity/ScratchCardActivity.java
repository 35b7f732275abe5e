/*
 * Hosts a scratch-card page in a ComAdWebview and answers its requests for detail pages and
 * videos. onWatchVideo parses ScratchCardInfoModel, keeps the page's lookOver callback name, and
 * either plays a video through GatherVideoAdUtils or runs that callback at once. When the ad
 * closes, a verified reward runs the lookOver callback, and an unverified one runs the page's
 * jumpVideo function instead. jumpWebView with isOutLink 2 opens ScratchCardDetailActivity for a
 * result, and any return reloads the page.
 */
package com.component.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ScratchCardInfoModel;
import com.component.sdk.dialog.LoadingDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.torrivio.sdk.webview.ComAdWebview;
import com.torrivio.sdk.webview.OnUserAdWebviewListener;
import com.google.gson.Gson;

/**
 * @describe：刮刮卡
 */

public class ScratchCardActivity extends AppCompatActivity implements OnUserAdWebviewListener, OnUserWebviewListener {

    private ComAdWebview mComWebview;
    private RelativeLayout mWebviewLayout;
    private String mUrl = "";
    /**
     * Page function name saved by onWatchVideo and run by lookOver; each new request overwrites
     * it.
     */
    private String mLookOverCallBack;
    private LoadingDialog mLoadingDialog;


    /**
     * Same status bar setup as EggActivity: transparent, with light text and content under the
     * bar.
     */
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

        // Uses the daily card layout, which supplies the webViewLayout, img_back and webview ids
        // looked up below.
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

        // The webview reports page events to two listener interfaces, and this activity implements
        // both.
        mComWebview.setOnUserWebviewListener(this);

        mComWebview.setOnUserAdWebviewListener(this);

        mComWebview.loadUrl(mUrl);
    }


    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        if (mComWebview != null) {
            mWebviewLayout.removeView(mComWebview);
            mComWebview.removeAllViews();
            mComWebview.destroy();
        }
    }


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
        // Only isOutLink 2 opens the detail screen, with request code 1000; other values and the
        // title are ignored.
        if (isOutLink == 2) {
            Intent intent = new Intent(ScratchCardActivity.this, ScratchCardDetailActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return reloads the page whatever the request or result code, so the page is fetched
        // again after the detail screen closes.
        if (mComWebview != null) {
            mComWebview.reload();
        }
    }

    @Override
    public void dialog(String data) {

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideo) {
        try {
            // Bad JSON or a missing continuous block throws here and is swallowed, and then no
            // page function is run.
            ScratchCardInfoModel infoModel = new Gson().fromJson(data, ScratchCardInfoModel.class);

            mLookOverCallBack = lookOver;

            // For example, continuous.showFlag true with a non-empty advert id plays an ad, while
            // showFlag false runs the lookOver callback straight away.
            if (infoModel.getContinuous().isShowFlag()) {
                //展示广告
                showGatherVideoAd(infoModel.getContinuous().getAdvertId(), jumpVideo);
            } else {
                //无需看广告，直接回调观看结束
                lookOver();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onVideoDialog(String data, String lookOver, String showRewardSuccess, String exitVideoA, String exitVideoB) {

    }


    /**
     * 展示广告
     */
    private void showGatherVideoAd(String advertId, final String jumpVideo) {
        // An empty advert id skips both the ad and the loading dialog and ends the flow.
        if (TextUtils.isEmpty(advertId)) {
            //无广告源，直接回调观看结束
            lookOver();
        } else {
            // The loading dialog covers the wait until the ad shows or closes.
            showLoading(false);
            GatherVideoAdUtils.showGatherVideoAd(ScratchCardActivity.this, advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                @Override
                public void onVideoAdShow() {
                    dismissLoading();
                }

                @Override
                public void onVideoAdClose(boolean isRewardVerify) {
                    dismissLoading();
                    // With isRewardVerify true the page continues via lookOver; with false,
                    // jumpVideo is called instead.
                    if (isRewardVerify) {
                        lookOver();
                    } else if (mComWebview != null) {
                        mComWebview.loadJSFunction(jumpVideo);
                    }
                }
            });
        }
    }

    /**
     * Shared end of the flow for both the no-ad case and the verified-reward case.
     */
    private void lookOver() {
        LogUtils.showLogE("ComponentSDK", " lookOver---> mLookOverCallBack: " + mLookOverCallBack);

        if (mComWebview != null) {
            mComWebview.loadJSFunction(mLookOverCallBack);
        }
    }


    /**
     * 展示加载中弹窗
     */
    public void showLoading(boolean cancelOutside) {
        // Returns while a dialog is already showing, so repeated calls keep only one. Failures
        // while building or showing are swallowed.
        try {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                return;
            }

            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setMessage("视频加载中...")
                    .setCancelable(false)
                    .setCancelOutside(cancelOutside)
                    .setShowMessage(true)
                    .create();

            // A dim amount of zero keeps the page behind the dialog fully visible.
            mLoadingDialog.getWindow().setDimAmount(0f);

            if (mLoadingDialog.isShowing()) {
                return;
            }

            mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏加载中弹窗
     */
    public void dismissLoading() {
        // Does nothing when no dialog exists or it is hidden; onDestroy calls it before teardown.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
