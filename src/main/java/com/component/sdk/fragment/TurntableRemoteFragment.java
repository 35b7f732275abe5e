/*
 * Hosts a remote-controlled turntable page in the shared webview layout, exposing this fragment to
 * the page as the "TurntableRemote" JavaScript object. The page can open a dialog built from its
 * JSON, passing the names of its own success and failure callbacks, or it can request a rewarded
 * video ad. A video request stores the page's end-callback name and the parsed ad config in
 * fields. Every outcome (played, skipped or failed) then ends by running that callback in the
 * webview. One dialog is held at a time, and a new request or onDestroy dismisses it.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.TurntableRemoteModel;
import com.component.sdk.dialog.TurntableRemoteDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComRemoteJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnRemoteListener;
import com.google.gson.Gson;

/**
 * Description:远程控制-转盘
 */
public class TurntableRemoteFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnRemoteListener {
    private TurntableRemoteDialog mDialog;
    /**
     * Ad config from the latest video request, read by showGatherVideoAd; the next request
     * overwrites it.
     */
    private ComVideoModel mVideoInfoModel;
    /**
     * Page function run when a video request ends; keeps the last request's value until the next
     * one.
     */
    private String mWatchEndFn;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComRemoteJsInterface(this), "TurntableRemote");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void jumpWebView(String url, String from, int type) {
        if (type == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void appBackPage(String data) {
        this.webViewBack();
    }

    @Override
    public void onWatchVideo(String data, String watchEnd, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + watchEnd + " fn:" + fn);
        try {
            // Stored before parsing so the catch below reports to this request's callback even
            // when the JSON is bad.
            mWatchEndFn = watchEnd;
            mVideoInfoModel = new Gson().fromJson(data, ComVideoModel.class);
            // Called inside the try, so a missing advance config throwing in the check is caught
            // and still ends the request.
            showGatherVideoAd();
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "onWatchVideo---> " + e.toString());
            watchVideoEnd();
        }
    }

    @Override
    public void onVideoDialog(String data, String cancelFn, String mFailFn, String cancal, String confirm) {
    }


    @Override
    public void dialog(String data) {
    }

    @Override
    public void dialog(String data, String callbackName, String failCallback) {
        try {
            TurntableRemoteModel dramaModel = new Gson().fromJson(data, TurntableRemoteModel.class);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new TurntableRemoteDialog();
            // The webview and both callback names go to the dialog; this method sends no reply to
            // the page itself.
            mDialog.show(getActivity(), mComAdWebview, dramaModel, callbackName, failCallback);
        } catch (Exception e) {
            // On failure only a log line is written; no callback runs, so the page gets no answer.
            LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> " + e.toString());
        }
    }

    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void androidComponentHide(String data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 展示聚合视频广告
     */
    private void showGatherVideoAd() {
        // Plays only when the config exists, showFlag is true and the advert id is non-empty; an
        // empty id, for example, falls to the else branch and ends at once.
        if (mVideoInfoModel != null && mVideoInfoModel.getAdvanceConfig().isShowFlag() && !TextUtils.isEmpty(mVideoInfoModel.getAdvanceConfig().getAdvertId())) {
            showLoading(false);
            String adId = mVideoInfoModel.getAdvanceConfig().getAdvertId();
            GatherVideoAdUtils.showGatherVideoAd(getActivity(), adId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                @Override
                public void onVideoAdClose(boolean lookOver) {
                    dismissLoading();
                    // Runs whatever lookOver is, so closing early still ends the request on the
                    // page.
                    watchVideoEnd();
                }

                @Override
                public void onVideoAdShow() {
                    dismissLoading();
                }
            });
        } else {
            watchVideoEnd();
        }
    }

    /**
     * 观看视频结束,通知页面
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
