/*
 * Hosts the plane-box web page, plays rewarded videos for it, and shows a PlaneBoxDialog for
 * prizes. The prize requests reach the ComCptInterface exposed as "Airplane". A watch-video
 * request parses a ComVideoModel and checks the advert id and show flag. It plays the ad and runs
 * the page's end function on every exit. The dialog's ad-click callback depends on whether the
 * fragment is visible. isResume follows onResume and onPause. A click that lands while paused sets
 * isReceiveAward, and the next onResume finishes the reward.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.PlaneBoxModel;
import com.component.sdk.dialog.PlaneBoxDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

/**
 * ================================================
 * 内部组件sdk(webview)
 * <p>
 * 飞机盒子
 */

public class PlaneBoxFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    private String mWatchEndFn;//视频播放结束调用的js

    /**
     * Latest prize dialog; replaced on each request and dismissed in onDestroy.
     */
    private PlaneBoxDialog mDialog;

    /**
     * Set by an ad click while the fragment is paused. Cleared by the onResume that handles it.
     */
    private boolean isReceiveAward;
    /**
     * True between onResume and onPause.
     */
    private boolean isResume;

    /**
     * Held in a field so it already exists when initUI builds the JS interface with it.
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void prizeOpenDialog(String data, String successFn, String errorFn) {
            try {
                Gson gson = new Gson();
                PlaneBoxModel model = gson.fromJson(data, PlaneBoxModel.class);

                if (mDialog != null) {
                    mDialog.dismiss();
                }

                mDialog = new PlaneBoxDialog();

                // The click handler reads mDialog when it fires, so it acts on whichever dialog is
                // current.
                mDialog.setOnClickAdListener(new PlaneBoxDialog.OnClickAdListener() {
                    @Override
                    public void onCLickAd() {
                        // While visible, coins are claimed now. While paused, the claim waits for
                        // onResume.
                        if (isResume) {
                            mDialog.getCoinsFn();
                        } else {
                            isReceiveAward = true;
                        }
                    }
                });

                // Shown with the webview and the page's success and error function names.
                mDialog.show(getActivity(), mComAdWebview, model, successFn, errorFn);
            } catch (Exception e) {

            }
        }
    };

    /**
     * 显示聚合视频广告
     */
    private void showGatherVideoAd(String advertId) {
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isPlaySuc) {
                //播放视频结束
                dismissLoading();

                // Runs on every close, whether or not the ad played to the end.
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // Registered before loadUrl so the page loaded next can reach it.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "Airplane");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void dialog(String data) {

    }

    @Override
    public void appBackPage(String data) {
        webViewBack();
    }

    @Override
    public void androidComponentHide(String data) {

    }

    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void jumpWebView(String url, String preUrl, int jumpFlag) {
        // Only jump flag 2 loads the target in this same webview.
        if (jumpFlag == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void onVideoDialog(String data, String param2, String param3, String param4, String param5) {

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data
                + " lookOver: " + lookOver + " jumpVideoFn:" + jumpVideoFn);

        try {
            Gson gson = new Gson();
            // Stored before parsing, so the catch also calls back this request's function.
            mWatchEndFn = lookOver;
            ComVideoModel mVideoInfoModel = gson.fromJson(data, ComVideoModel.class);

            // Gson yields null for empty or null data.
            if (mVideoInfoModel == null) {//参数异常不算看视频成功
                watchVideoEnd();
                return;
            }

            // A missing advance config throws here, and the catch reports the end.
            String advertId = mVideoInfoModel.getAdvanceConfig().getAdvertId();

            if (TextUtils.isEmpty(advertId)) {//请求参数异常不算看视频成功
                watchVideoEnd();
                return;
            }

            if (!mVideoInfoModel.getAdvanceConfig().isShowFlag()) {//请求参数异常不算看视频成功
                watchVideoEnd();
                return;
            }

            showGatherVideoAd(advertId);
        } catch (Exception e) {
            // Any failure still answers the page with the end callback.
            watchVideoEnd();
        }
    }

    /**
     * 回调看完视频的结果
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the prize dialog from staying up after the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Later ad clicks are deferred until the next resume.
        isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the deferred check, so clicks from now on are handled at once.
        isResume = true;

        // 页面不可见时点击的广告，回到页面后再领取
        if (isReceiveAward) {
            // Cleared first so the deferred claim runs only once. It calls getTimeFn, while a
            // click while visible calls getCoinsFn.
            isReceiveAward = false;
            // No dialog means the deferred claim is dropped.
            if (mDialog != null) {
                mDialog.getTimeFn();
            }
        }
    }
}
