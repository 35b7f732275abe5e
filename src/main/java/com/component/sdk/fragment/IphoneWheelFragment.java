/*
 * Hosts a wheel lottery page behind a "LotteryIphone" bridge. A video request parses an
 * AddTimesAdvertScene and stores the page's end-callback name. showGatherVideoAd then checks the
 * nested scene for an advert id and the show flag before showing a video ad through
 * GatherVideoAdUtils. Each early exit, and the ad's close, call the page back through
 * watchVideoEnd. Reward events replace any open IphoneWheelDialog with a new one, and onDestroy
 * dismisses the last one.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.AddTimesAdvertScene;
import com.component.sdk.data.entity.IphoneWheelModel;
import com.component.sdk.dialog.IphoneWheelDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComLotteryIphoneJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnLotteryIphoneListener;
import com.google.gson.Gson;

/**
 * 苹果转盘 Fragment
 */
public class IphoneWheelFragment extends BaseFragment implements
        OnUserWebviewListener, OnComponentAdListener, OnLotteryIphoneListener {
    /**
     * Holds only the latest reward dialog. onRewardDialog dismisses the old one first, and
     * onDestroy dismisses whichever remains.
     */
    private IphoneWheelDialog mDialog;
    private String mWatchEndFn;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComLotteryIphoneJsInterface(this), "LotteryIphone");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void androidComponentHide(String data) {

    }

    @Override
    public void appBackPage(String isEnd) {
        webViewBack();
    }

    @Override
    public void dialog(String isBack) {

    }

    @Override
    public void jumpWebView(String url, String data, int type) {
        if (type == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) mDialog.dismiss();
    }

    @Override
    public void onVideoDialog(String advertId, String data, String title, String content, String idiomLevelFn) {

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " jumpFn:" + fn);
        try {
            AddTimesAdvertScene addTimesAdvertScene = new Gson().fromJson(data, AddTimesAdvertScene.class);
            // Assigned after parsing, so the catch block sets it again in case fromJson threw
            // first.
            mWatchEndFn = lookOver;
            // An empty callback name also skips the ad. watchVideoEnd still runs and passes that
            // empty name to the webview.
            if (addTimesAdvertScene == null || TextUtils.isEmpty(mWatchEndFn)) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(addTimesAdvertScene);
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", " Exception--------> " + e);
            mWatchEndFn = lookOver;
            watchVideoEnd();
        }
    }

    /**
     * 显示广告
     *
     * @param addTimesAdvertScene
     */
    private void showGatherVideoAd(AddTimesAdvertScene addTimesAdvertScene) {
        // The nested scene is read below without a null check. If it is null, the exception
        // propagates to the catch in onWatchVideo, which calls the page back.
        if (addTimesAdvertScene == null) {
            watchVideoEnd();
            return;
        }
        String advertId = addTimesAdvertScene.getAddTimesAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            watchVideoEnd();
            return;
        }
        if (!addTimesAdvertScene.getAddTimesAdvertScene().isShowFlag()) {
            watchVideoEnd();
            return;
        }
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isCompleteVideo) {
                // The page is called back on close whether or not the video was completed.
                dismissLoading();
                //看完视频
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onRewardDialog(String data, String title, String content) {
        try {
            // A parse error is logged, and any existing dialog stays open because replacement
            // happens only after parsing succeeds.
            IphoneWheelModel model = new Gson().fromJson(data, IphoneWheelModel.class);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new IphoneWheelDialog();
            mDialog.show(getActivity(), mComAdWebview, model, title, content);
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", " Exception--------> " + e);
        }
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            // Logs the name before running it, so the log shows which page function the flow ended
            // with.
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
