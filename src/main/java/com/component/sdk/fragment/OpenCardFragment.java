/*
 * Hosts the card-flip web page and answers its bridge calls. A watch-video request parses its JSON
 * into a ComVideoModel and checks the advert id and show flag. It then plays a rewarded video, and
 * the page's end function runs on every exit. A ComCptInterface built with mOnUserCptListener is
 * exposed to the page as "FlipCard". That listener's prizeOpenDialog parses an OpenCardModel and
 * shows an OpenCardDialog. Only the latest dialog is kept, and it is dismissed on destroy.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.OpenCardModel;
import com.component.sdk.dialog.OpenCardDialog;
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
 */

public class OpenCardFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    private String mWatchEndFn;//视频播放结束调用的js
    /**
     * Latest prize dialog; replaced on each prize request and dismissed in onDestroy.
     */
    private OpenCardDialog mDialog;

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
        // mOnUserCptListener is a field initializer, so it already exists when initUI passes it
        // here.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "FlipCard");

        loadUrl();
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

        // Set outside the try, so even a parse failure calls back this request's function.
        mWatchEndFn = lookOver;

        try {
            Gson gson = new Gson();
            ComVideoModel mVideoInfoModel = gson.fromJson(data, ComVideoModel.class);

            // Gson yields null for empty or null data.
            if (mVideoInfoModel == null) {//参数异常不算看视频成功
                watchVideoEnd();
                return;
            }

            // A missing advance config throws here. The catch then reports the end to the page.
            String advertId = mVideoInfoModel.getAdvanceConfig().getAdvertId();

            if (TextUtils.isEmpty(advertId)) {//请求参数异常不算看视频成功
                watchVideoEnd();
                return;
            }

            if (!mVideoInfoModel.getAdvanceConfig().isShowFlag()) {//请求参数异常不算看视频成功
                watchVideoEnd();
                return;
            }

            // Reached only when the model, advert id and show flag all pass.
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            watchVideoEnd();
        }
    }

    /**
     * 回调看完视频的结果
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            // Runs the page's function by the name it supplied; with no webview, nothing happens.
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            // Keeps the last prize dialog from staying up after the fragment is destroyed.
            mDialog.dismiss();
        }
    }

    /**
     * Its callback reads and replaces the fragment's mDialog, and shows the dialog against the
     * fragment's webview.
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void prizeOpenDialog(String data, String successFn, String errorFn) {
            try {
                Gson gson = new Gson();
                OpenCardModel model = gson.fromJson(data, OpenCardModel.class);

                // The earlier dialog is dismissed before a new one replaces it.
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                mDialog = new OpenCardDialog();
                // A multiple of 5 selects showGold; any other value, such as 2, uses show. A null
                // model from empty data throws here and is caught silently, after the old dialog
                // is already gone.
                if (model.getMultiple() == 5) {
                    mDialog.showGold(getActivity(), mComAdWebview, model, successFn, errorFn);
                } else {
                    mDialog.show(getActivity(), mComAdWebview, model, successFn, errorFn);
                }
            } catch (Exception e) {

            }
        }
    };
}
