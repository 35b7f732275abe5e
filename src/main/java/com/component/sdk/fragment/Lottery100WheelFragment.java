/*
 * Hosts the wheel game's web page in mComAdWebview and answers its bridge calls. A watch-video
 * request parses its JSON into a ComVideoModel. It then plays a rewarded video through
 * GatherVideoAdUtils and runs the page's end function after a successful play. A reward request
 * parses a Lottery100WheelModel and shows a Lottery100WheelDialog. ComLotteryIphoneJsInterface is
 * exposed to the page as "HundredGold" with this fragment as its listener. mWatchEndFn and
 * mVideoInfoModel are set by each onWatchVideo before showGatherVideoAd reads them, so a newer
 * request overwrites an older one.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.Lottery100WheelModel;
import com.component.sdk.dialog.Lottery100WheelDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComLotteryIphoneJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnLotteryIphoneListener;
import com.google.gson.Gson;

/**
 * ================================================
 * 内部组件sdk(webview)
 */

public class Lottery100WheelFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnLotteryIphoneListener {

    private String mWatchEndFn;//视频播放结束调用的js
    /**
     * Set from the page JSON on each onWatchVideo. It is null until then, and showGatherVideoAd
     * treats null as a request it cannot play.
     */
    private ComVideoModel mVideoInfoModel;
    /**
     * The only reward dialog kept; it is replaced on each onRewardDialog and dismissed in
     * onDestroy.
     */
    private Lottery100WheelDialog mDialog;

    /**
     * 观看视频广告
     */
    private void showGatherVideoAd() {
        // All four checks must pass to play: a model, an advance config, its show flag set and a
        // non-empty advert id. The null checks come first so the later getters never run on null.
        // Any failure calls back the page at once.
        if (mVideoInfoModel != null && mVideoInfoModel.getAdvanceConfig() != null
                && mVideoInfoModel.getAdvanceConfig().isShowFlag()
                && !TextUtils.isEmpty(mVideoInfoModel.getAdvanceConfig().getAdvertId())) {
            // Loading stays up until either the show or the close callback dismisses it.
            showLoading(false);
            String advertId = mVideoInfoModel.getAdvanceConfig().getAdvertId();
            GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                @Override
                public void onVideoAdClose(boolean isPlaySuc) {
                    //播放视频结束（播放成功）
                    dismissLoading();
                    // Only a close with isPlaySuc true calls back the page; a failed play sends no
                    // end callback.
                    if (isPlaySuc) {
                        watchVideoEnd();
                    }
                }

                @Override
                public void onVideoAdShow() {
                    dismissLoading();
                }
            });
        } else {
            //请求参数异常不算看视频成功
            watchVideoEnd();
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // Registered before loadUrl so the page loaded next can reach the interface under the name
        // HundredGold.
        mComAdWebview.addJavascriptInterface(new ComLotteryIphoneJsInterface(this), "HundredGold");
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
        // Only jump flag 2 loads the target in this same webview; other flags do nothing here.
        if (jumpFlag == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data
                + " lookOver: " + lookOver + " fn:" + jumpVideoFn);

        // Gson returns null for empty data, and showGatherVideoAd then calls back at once.
        // Malformed JSON throws and is caught with no callback to the page.
        try {
            Gson gson = new Gson();
            mVideoInfoModel = gson.fromJson(data, ComVideoModel.class);
            // Stored before showGatherVideoAd, whose else branch may call watchVideoEnd straight
            // away with this value.
            mWatchEndFn = lookOver;

            showGatherVideoAd();
        } catch (Exception e) {

        }
    }

    /**
     * 回调看完视频的结果
     */
    protected void watchVideoEnd() {
        // With no webview, the callback is dropped.
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onVideoDialog(String data, String param2, String param3, String param4, String param5) {

    }

    @Override
    public void onRewardDialog(String data, String successFn, String failFn) {
        try {
            Gson gson = new Gson();
            Lottery100WheelModel model = gson.fromJson(data, Lottery100WheelModel.class);
            // Dismisses an earlier dialog so only one is shown and tracked.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new Lottery100WheelDialog();
            // The page's success and fail function names go to the dialog along with the webview.
            mDialog.showGoldAward(getActivity(), mComAdWebview, model, successFn, failFn);
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the last reward dialog from staying up after the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
