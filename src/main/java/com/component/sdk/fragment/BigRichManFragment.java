/*
 * Hosts a web page in the common web view layout, registers itself as the web view's listeners,
 * exposes a BigRichman JavaScript object and then loads the url from the arguments. When the page
 * asks for a reward video, the request is checked and shown behind a loading dialog, and the
 * page's chosen function is called when the video closes or the request cannot be served. It also
 * shows a BigRichManDialog for prize data and offers static accessors over shared web view data
 * for a red-packet switch, draw completion and draw count.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.common.theone.webview.sp.SPManager;
import com.component.sdk.R;
import com.component.sdk.data.entity.BigRichManModel;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.BigRichManDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComBigRichManInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserBigRichManListener;
import com.google.gson.Gson;

/**
 * 大款页面
 */
public class BigRichManFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserBigRichManListener {

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        // initUI runs after initBase, so mComAdWebview and mUrl are set; the interface is added
        // before loadUrl so the loaded page can see the BigRichman object.
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComBigRichManInterface(this), "BigRichman");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void jumpWebView(String url, String title, int type) {
        // Only type 2 navigates inside this web view; the title and other types are ignored.
        if (type == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void androidComponentShow(String s) {

    }

    @Override
    public void androidComponentHide(String s) {

    }

    @Override
    public void appBackPage(String s) {
        webViewBack();
    }

    @Override
    public void dialog(String s) {

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String outTimeFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " jumpVideoFn:" + outTimeFn);
        try {
            // mWatchEndFn is set before parsing, so every early return calls the requested callback.
            mWatchEndFn = lookOver;
            ComVideoModel mModel = new Gson().fromJson(data, ComVideoModel.class);
            if (mModel == null) {
                watchVideoEnd();
                return;
            }
            String advertId = mModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            if (!mModel.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            watchVideoEnd();
        }
    }


    /**
     * Overwritten by each onWatchVideo, so if requests overlap only the latest callback name is
     * called.
     */
    private String mWatchEndFn;

    private void showGatherVideoAd(String advertId) {
        // The dialog is dismissed when the video shows and again when it closes; the reward flag
        // is ignored, so the page callback runs whether or not the reward was verified.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isRewardVerify) {
                dismissLoading();
                watchVideoEnd();
            }
        });
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            // Passes the stored name as is, with no argument; this is also the path for every
            // failed request.
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }


    @Override
    public void onVideoDialog(String img, final String funcSure, final String bWithDraw, String content, String linkUrl) {
    }


    private BigRichManDialog mDialog;

    /**
     * 显示 BigRichManDialog 弹窗
     */
    @Override
    public void prizeIdiomDialog(String data, String onContinueDrawFun, String onFinishFun) {
        try {
            BigRichManModel mModel = new Gson().fromJson(data, BigRichManModel.class);
            // Any earlier dialog is dismissed before a new one replaces it; onFinishFun is not
            // passed on, and parse or show errors are swallowed.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new BigRichManDialog();
            mDialog.show(getActivity(), mComAdWebview, mModel, onContinueDrawFun);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed after the base class has torn down the web view it was given.
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * 是否需要显示红包
     */
    public static void showRedPacket(boolean isShow) {
        // Stored as the text true or false.
        SPManager.get().setComWebviewData("showRedPacket", isShow + "");
    }

    /**
     * 抽奖是否已完成
     */
    public static boolean isDrawComplete() {
        String cptIsComplete = SPManager.get().getComWebviewData("cptIsComplete");
        LogUtils.showLogE("ComponentSDK", "isDrawComplete---> isDrawComplete: " + cptIsComplete);
        // True only for the exact text true; a missing value gives false.
        return TextUtils.equals(cptIsComplete, "true");
    }

    /**
     * 抽奖机会个数
     */
    public static int getDrawTime() {
        String cptDrawTime = SPManager.get().getComWebviewData("cptDrawTime");
        LogUtils.showLogE("ComponentSDK", "getDrawTime---> cptDrawTime: " + cptDrawTime);
        try {
            // A missing or non-numeric value, such as null or abc, throws inside parseInt and
            // falls through to 0.
            return Integer.parseInt(cptDrawTime);
        } catch (Exception e) {

        }
        return 0;
    }
}
