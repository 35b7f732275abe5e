/*
 * Hosts an egg page in a ComponentAdWebview and turns its requests into native dialogs and video
 * ads. prizeOpenDialog shows an EggDialog holding the webview and the page's callback names.
 * onWatchVideo decides, on the main thread, whether an ad must play before the page's lookOver
 * function runs. The ad path looks up the advert's sources through ConfigOperation, picks a
 * full-screen or reward video by the first source's style, and shows a loading dialog. When the ad
 * closes, fails or errors, the dialog is dismissed and watchEnd runs the stored lookOver function
 * in the page.
 */
package com.component.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.EggInfoModel;
import com.component.sdk.dialog.EggDialog;
import com.component.sdk.dialog.LoadingDialog;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComEggJsInterface;
import com.component.sdk.webview.ComponentAdWebview;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserEggListener;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.config.OnGetAdConfigListener;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;
import com.google.gson.Gson;

import java.util.List;

public class EggActivity extends Activity implements OnUserWebviewListener, OnComponentAdListener, OnUserEggListener {

    private ComponentAdWebview mComAdWebview;
    private RelativeLayout mWebViewLayout;
    private String mUrl = "";
    /**
     * Name of the page function to run once video handling ends; it is set by onWatchVideo and
     * read by watchEnd.
     */
    private String mLookOver;
    /**
     * Bound to the main looper so dialog and ad work started from page callbacks runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by every onWatchVideo and prizeOpenDialog call; the ad methods read whichever
     * value is current.
     */
    private EggInfoModel mInfoModel;
    private LoadingDialog mLoadingDialog;
    private EggDialog mEggDialog;

    /**
     * Gives a transparent status bar with light text and content laid out beneath it, the same
     * result as BaseActivity.setStatusBarMode(true).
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

        setContentView(R.layout.activity_egg);

        initStatusBar();

        mWebViewLayout = findViewById(R.id.webViewLayout);

        ImageView img_goBack = findViewById(R.id.img_back);
        img_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComAdWebview = findViewById(R.id.webview);
        if (null != getIntent()) {
            mUrl = getIntent().getStringExtra("url");
        } else {
            LogUtils.showLogE("ComponentSDK", "-------> url is empty");
            finish();
        }

        mComAdWebview.setOnUserWebviewListener(this);

        mComAdWebview.setOnComponentAdListener(this);

        // The bridge wraps this activity so page script can reach its OnUserEggListener methods.
        mComAdWebview.addJavascriptInterface(new ComEggJsInterface(this), "TheoneEgg");

        mComAdWebview.loadUrl(mUrl);
    }


    @Override
    protected void onDestroy() {
        // Any loading dialog still open is closed before teardown so that it does not outlive the
        // window.
        dismissLoading();
        super.onDestroy();
        if (mComAdWebview != null) {
            mWebViewLayout.removeView(mComAdWebview);
            mComAdWebview.removeAllViews();
            mComAdWebview.destroy();
        }
    }

    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void androidComponentHide(String data) {

    }

    /**
     * A back request from the page finishes the screen, and its data is ignored.
     */
    @Override
    public void appBackPage(String data) {
        finish();
    }

    @Override
    public void jumpWebView(String url, String title, int isOutLink) {

    }


    @Override
    public void dialog(String data) {

    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void closeNative() {

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideo) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " jumpVideo: " + jumpVideo);
        try {
            mInfoModel = new Gson().fromJson(data, EggInfoModel.class);
            mLookOver = lookOver;

            // For example, showFlag true with a non-empty lookOver goes to the ad path. showFlag
            // false, or a null or empty lookOver, calls watchEnd at once, so the page continues
            // without an ad.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mInfoModel && mInfoModel.getReceivePrize().isShowFlag() && !TextUtils.isEmpty(mLookOver)) {
                        //视频广告
                        showGatherVideoAd();
                    } else {
                        watchEnd();
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    public void prizeOpenDialog(String data, String closeDialogFn, String eggSaveFn) {
        try {
            // The page's closeDialogFn and eggSaveFn names are handed to EggDialog along with the
            // webview. A parsing failure is swallowed, and then no dialog opens.
            mInfoModel = new Gson().fromJson(data, EggInfoModel.class);

            //显示开蛋弹框
            mEggDialog = new EggDialog();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEggDialog.show(EggActivity.this, mComAdWebview, mInfoModel, closeDialogFn, eggSaveFn);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void flowVideo(String data, String lookOver, String showRewardSuccess) {

    }

    @Override
    public void onVideoDialog(String data, String lookOver, String showRewardSuccess, String exitVideoA, String exitVideoB) {

    }

    @Override
    public void onWatchInterstitial(String data, String lookOver) {

    }

    /**
     * Reached when no ad is needed, the advert id is empty, no sources come back, or the ad
     * closes, fails to load or errors. It runs mLookOver in the page, and any exception is
     * swallowed.
     */
    private void watchEnd() {
        try {

            if (null != mComAdWebview) {
                mComAdWebview.loadJSFunction(mLookOver);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 展示广告
     */
    private void showGatherVideoAd() {
        // Returns quietly when no model has been parsed.
        if (null == mInfoModel) return;

        final String advertId = mInfoModel.getPopDetails().getAdvertId();

        if (TextUtils.isEmpty(advertId)) {
            //无广告源，直接回调观看结束
            watchEnd();
        } else {
            // The source lookup is asynchronous, and only the first source's style decides.
            // "fullscreenvideo" plays a full-screen video and any other style plays a reward
            // video, while a null or empty list ends the flow at once.
            ConfigOperation.getSourceList(mInfoModel.getPopDetails().getAdvertId(), new OnGetAdConfigListener() {
                @Override
                public void onGetAdConfig(List<SourceBean> sourceList) {
                    if (sourceList != null && !sourceList.isEmpty()) {
                        if (TextUtils.equals(sourceList.get(0).getStyle(), "fullscreenvideo")) {
                            //全屏视频
                            showFullScreenVideo();
                        } else {
                            //激励视频
                            showRewardVideo();
                        }
                    } else {
                        //无广告源，直接回调观看结束
                        watchEnd();
                    }
                }
            });
        }
    }

    private void showFullScreenVideo() {
        // The loading dialog stays until the ad loads or ends. Close, load failure and error all
        // call watchEnd, so the page resumes even when no video plays, and reward verification and
        // completion are not consulted.
        showLoading(false);
        TorriVioService.fullScreenVideoAd(mInfoModel.getPopDetails().getAdvertId()).showAd(EggActivity.this, new OnVideoAdListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                dismissLoading();
                watchEnd();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowLoadFail(int i, String s) {
                dismissLoading();
                watchEnd();
            }

            @Override
            public void onAdShowLoaded() {
                dismissLoading();
            }

            @Override
            public void onRewardVerify(boolean b, String s) {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                dismissLoading();
                watchEnd();
            }
        });
    }

    private void showRewardVideo() {
        // Same flow as showFullScreenVideo but with a reward video; watchEnd runs on close whether
        // or not the reward was verified.
        showLoading(false);
        TorriVioService.rewardVideoAd(mInfoModel.getPopDetails().getAdvertId()).showAd(EggActivity.this, new OnVideoAdListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                dismissLoading();
                watchEnd();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowLoadFail(int i, String s) {
                dismissLoading();
                watchEnd();
            }

            @Override
            public void onAdShowLoaded() {
                dismissLoading();
            }

            @Override
            public void onRewardVerify(boolean b, String s) {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                dismissLoading();
                watchEnd();
            }
        });
    }


    /**
     * 展示加载中弹窗
     */
    public void showLoading(boolean cancelOutside) {
        // Returns early while a loading dialog is already showing, so repeated calls keep one on
        // screen instead of stacking. Failures while building or showing are swallowed, so the ad
        // still proceeds without a dialog.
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

            // A dim amount of 0 leaves the page behind the dialog undarkened.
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
        // Does nothing when no dialog exists or it is already hidden, so the several ad callbacks
        // and onDestroy can each call it.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
