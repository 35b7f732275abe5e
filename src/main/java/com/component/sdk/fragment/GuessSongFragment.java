/*
 * Hosts a song-guessing web page in the shared webview and answers calls from its "Components"
 * JavaScript bridge. The page can hand over the names of its own sound functions, which openSound
 * and closeSound later run. A video request stores the name of the page function to run when the
 * video flow ends in mWatchEndFn. showGatherVideoAd then fetches the ad sources for the advert id
 * and shows a full-screen or reward video, depending on the style of the first source. Each early
 * exit, and the ad's close, load-fail and error callbacks, end in watchVideoEnd, which runs the
 * stored name in the page.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.SoundHandleModel;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComponentsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserSoundHandleListener;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.config.OnGetAdConfigListener;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;
import com.google.gson.Gson;

import java.util.List;

public class GuessSongFragment extends BaseFragment
        implements OnUserWebviewListener, OnComponentAdListener, OnUserSoundHandleListener {

    /**
     * Set from the JSON passed to soundHandle; it stays null until that call succeeds, so
     * openSound and closeSound do nothing before it.
     */
    private SoundHandleModel mSoundHandleModel;
    /**
     * Name of the page function to run when the video flow ends. Each onWatchVideo overwrites it,
     * and watchVideoEnd reads whatever value is current when it runs.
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
        // The bridge is registered before loadUrl, so the "Components" object already exists when
        // the page's scripts first run.
        mComAdWebview.addJavascriptInterface(new ComponentsInterface(this), "Components");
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
    public void soundHandle(String data) {
        try {
            // Malformed JSON throws, and the error is swallowed, leaving the earlier model in
            // place. A null data string makes Gson return null, which clears the model.
            mSoundHandleModel = new Gson().fromJson(data, SoundHandleModel.class);
        } catch (Exception e) {

        }
    }

    public void openSound() {
        try {
            if (mSoundHandleModel != null) {
                // Runs the open-sound function name the page supplied earlier; any exception while
                // calling into the webview is ignored.
                mComAdWebview.loadJSFunction(mSoundHandleModel.getOpenSound());
            }
        } catch (Exception e) {

        }
    }

    public void closeSound() {
        try {
            if (mSoundHandleModel != null) {
                mComAdWebview.loadJSFunction(mSoundHandleModel.getCloseSound());
            }
        } catch (Exception e) {

        }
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
        // Only type 2 navigates, and it loads the URL in this same webview; other types are
        // ignored here.
        if (type == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void onVideoDialog(String advertId, String data, String title, String content, String idiomLevelFn) {

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " fn:" + fn);
        try {
            // mInfoModel is assigned before mWatchEndFn, so if fromJson throws, the catch block
            // has to set mWatchEndFn itself before calling the page back.
            mInfoModel = new Gson().fromJson(data, ComVideoModel.class);
            mWatchEndFn = lookOver;

            // The ad is shown only when parsing gave a model, its advance config has the show flag
            // set, and the page gave a callback name. For example, showFlag false goes straight to
            // watchVideoEnd. A null advance config throws here and lands in the catch, which also
            // calls back.
            if (mInfoModel != null && mInfoModel.getAdvanceConfig().isShowFlag() && !TextUtils.isEmpty(mWatchEndFn)) {
                //显示广告
                showGatherVideoAd();
            } else {
                //直接给加次数
                watchVideoEnd();
            }
        } catch (Exception e) {
            mWatchEndFn = lookOver;
            watchVideoEnd();
        }
    }

    /**
     * Last parsed video request; showGatherVideoAd and both show methods read it again when they
     * build the ad.
     */
    private ComVideoModel mInfoModel;

    /**
     * Reads the field rather than a parameter, so it checks the model and show flag again before
     * asking ConfigOperation for the sources of the advert id. The source list arrives in a
     * callback, which picks the ad kind.
     */
    private void showGatherVideoAd() {
        if (mInfoModel == null) {
            watchVideoEnd();
            return;
        }
        if (!mInfoModel.getAdvanceConfig().isShowFlag()) {
            watchVideoEnd();
            return;
        }
        // Without an advert id nothing is shown and the page is called back at once.
        if (TextUtils.isEmpty(mInfoModel.getAdvanceConfig().getAdvertId())) {
            watchVideoEnd();
            return;
        }
        ConfigOperation.getSourceList(mInfoModel.getAdvanceConfig().getAdvertId(), new OnGetAdConfigListener() {
            @Override
            public void onGetAdConfig(List<SourceBean> list) {
                // An empty source list also calls the page back at once. Only the first source's style picks the
                // ad kind.
                if (list == null || list.isEmpty()) {
                    watchVideoEnd();
                    return;
                }
                SourceBean sourceBean = list.get(0);
                // Loading is shown before the style is checked. The unknown-style branch dismisses
                // it, and so does each ad callback that ends the flow.
                showLoading(true);
                if (TextUtils.equals(sourceBean.getStyle(), "fullscreenvideo")) {
                    //全屏视频广告
                    showFullScreenVideo();
                } else if (TextUtils.equals(sourceBean.getStyle(), "rewardvideo")) {
                    //激励视频广告
                    showRewardVideo();
                } else {
                    LogUtils.showLogE("ComponentSDK", "当前广告类型错误---> style: " + sourceBean.getStyle());
                    dismissLoading();
                    watchVideoEnd();
                }
            }
        });
    }

    /**
     * Reads mInfoModel again at show time, so it uses the last parsed request. Close, show-load
     * failure and video error each dismiss loading and call the page back. Completion, skip and
     * reward verification do nothing, so the close event ends the flow.
     */
    private void showFullScreenVideo() {
        TorriVioService.fullScreenVideoAd(mInfoModel.getAdvanceConfig().getAdvertId())
                .showAd(getActivity(), new OnVideoAdListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        dismissLoading();
                        watchVideoEnd();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onAdClose() {
                        dismissLoading();
                        watchVideoEnd();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, String rewardName) {

                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String errorMsg) {
                        dismissLoading();
                        watchVideoEnd();
                    }

                    @Override
                    public void onAdShowLoaded() {

                    }
                });
    }

    /**
     * Handled the same way as the full-screen path, but for a reward video. The rewardVerify
     * result is not consulted, so the page is called back on close whether or not the reward was
     * earned.
     */
    private void showRewardVideo() {
        TorriVioService.rewardVideoAd(mInfoModel.getAdvanceConfig().getAdvertId())
                .showAd(getActivity(), new OnVideoAdListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        dismissLoading();
                        watchVideoEnd();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onAdClose() {
                        dismissLoading();
                        watchVideoEnd();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, String rewardName) {

                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String errorMsg) {
                        dismissLoading();
                        watchVideoEnd();
                    }

                    @Override
                    public void onAdShowLoaded() {

                    }
                });
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            // Passes the stored name to the webview, which runs that page function; nothing is
            // called if the webview field is null.
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
