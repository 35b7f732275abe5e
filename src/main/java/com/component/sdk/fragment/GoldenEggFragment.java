/*
 * Hosts the smash-eggs page and exposes the inner prize listener through a ComCptInterface under
 * "SmashEggs". A video request parses its options and stores the end-callback name. A gathered ad
 * is shown only when the config is present, flagged and has an advert id; otherwise the flow
 * finishes at once. The flow ends in watchVideoEnd, which runs that JS function. Prize requests
 * replace the current GoldenEggDialog, and onDestroy dismisses it.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.GoldenEggModel;
import com.component.sdk.dialog.GoldenEggDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

/**
 * ClassName GoldenEggFragment
 * Des 金币蛋Fragment
 */
public class GoldenEggFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * The current prize dialog, replaced on each prize request and dismissed in onDestroy.
     */
    private GoldenEggDialog mDialog;
    /**
     * Page JS function name run by watchVideoEnd when a video flow ends.
     */
    private String mWatchEndFn;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // The interface gets this fragment's own listener, so page calls under "SmashEggs" reach
        // the inner prizeOpenDialog.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener)
                , "SmashEggs");
        mComAdWebview.loadUrl(mUrl);
    }


    @Override
    public void jumpWebView(String url, String id, int status) {
        if (status == 2) {
            // Only status 2 loads the URL in place; other values are ignored.
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String options) {
    }

    @Override
    public void onVideoDialog(String optionsStr, String load, String send, String reach, String click) {
    }

    @Override
    public void onWatchVideo(String optionsStr, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + optionsStr + " lookOver: " + lookOver + " fn:" + jumpVideoFn);
        try {
            ComVideoModel videoModel = new Gson().fromJson(optionsStr, ComVideoModel.class);
            mWatchEndFn = lookOver;
            showGatherVideoAd(videoModel);
        } catch (Exception ex) {
            // On a parse error this only logs: mWatchEndFn keeps its previous value and no end
            // callback runs.
            LogUtils.showLogE("ComponentSDK", "onWatchVideo---> " + ex);
        }
    }

    @Override
    public void appBackPage(String options) {
        webViewBack();
    }

    @Override
    public void androidComponentShow(String options) {

    }

    @Override
    public void androidComponentHide(String options) {

    }


    /**
     * 拉取完视频广告
     */
    private void showGatherVideoAd(ComVideoModel videoModel) {
        // The advance config is null-checked as well, so a missing config takes the else branch
        // and ends the flow at once.
        if (videoModel != null
                && videoModel.getAdvanceConfig() != null
                && videoModel.getAdvanceConfig().isShowFlag()
                && !TextUtils.isEmpty(videoModel.getAdvanceConfig().getAdvertId())) {
            showLoading(false);
            String advertId = videoModel.getAdvanceConfig().getAdvertId();
            GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                @Override
                public void onVideoAdShow() {
                    dismissLoading();
                }

                @Override
                public void onVideoAdClose(boolean isOpen) {
                    // Closing always runs the end callback; isOpen is not read.
                    dismissLoading();
                    watchVideoEnd();
                }
            });
        } else {
            watchVideoEnd();
        }
    }

    /**
     * 观看视频结束
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            // With no webview the callback is skipped.
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the open dialog so it does not outlive the fragment.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * 抽奖弹窗
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void prizeOpenDialog(String data, String locFailFn, String locSuccessFn) {
            // Each call closes the previous dialog before showing a new one with the page's fail
            // and success function names; errors are only logged.
            try {
                GoldenEggModel eggModel = new Gson().fromJson(data, GoldenEggModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new GoldenEggDialog();
                mDialog.show(getActivity(), mComAdWebview, eggModel, locFailFn, locSuccessFn);
            } catch (Exception ex) {
                LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> "+ex);
            }
        }
    };
}
