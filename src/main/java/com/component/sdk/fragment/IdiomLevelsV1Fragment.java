/*
 * Hosts the V1 idiom quiz page behind a "GuessingIdioms" bridge. A video request stores the page's
 * end-callback name and checks the parsed model for an advert id and the show flag. It then either
 * calls the page back at once or shows a video ad through GatherVideoAdUtils, calling back when
 * the ad closes whether or not it was watched to the end. Each quiz result creates a new
 * IdiomLevelsV1Dialog that shows the right or wrong outcome, chosen by the model's result flag; no
 * reference to it is kept.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.IdiomLevelsV1Model;
import com.component.sdk.dialog.IdiomLevelsV1Dialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComIdiomLevelsV1JsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserIdiomLevelsV1Listener;
import com.google.gson.Gson;

/**
 * 成语闯关V1 Fragment
 */
public class IdiomLevelsV1Fragment extends BaseFragment
        implements OnUserWebviewListener, OnComponentAdListener, OnUserIdiomLevelsV1Listener {

    /**
     * Callback name from the latest onWatchVideo; watchVideoEnd passes it to the webview.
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
        mComAdWebview.addJavascriptInterface(new ComIdiomLevelsV1JsInterface(this), "GuessingIdioms");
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
    public void onVideoDialog(String advertId, String data, String title, String content, String idiomLevelFn) {

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " jumpVideoFn:" + fn);
        try {
            // Set first, so the catch block, reached on malformed JSON or a null advance config,
            // still calls this request's name.
            mWatchEndFn = lookOver;
            ComVideoModel model = new Gson().fromJson(data, ComVideoModel.class);
            if (model == null) {
                // Calls the name from the current request.
                watchVideoEnd();
                return;
            }
            String advertId = model.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            // Checked after the advert id, so a request with an empty id ends the same way
            // whatever the flag says.
            if (!model.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            //显示广告
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "onWatchVideo---> error: " + e);
            watchVideoEnd();
        }
    }

    /**
     * 显示广告
     *
     * @param advertId
     */
    private void showGatherVideoAd(String advertId) {
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isCompleteVideo) {
                // The completion flag is ignored, so closing the ad early still calls the page
                // back.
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
    public void prizeIdiomDialog(String data, String answer, String replayId) {
        try {
            IdiomLevelsV1Model model = new Gson().fromJson(data, IdiomLevelsV1Model.class);
            IdiomLevelsV1Dialog dialog = new IdiomLevelsV1Dialog();
            // Null data gives a null model, which throws here; the catch then drops the event and
            // no dialog is shown. The result flag picks the dialog, and only the wrong branch gets
            // replayId.
            if (model.isResult()) {
                dialog.showRight(getActivity(), mComAdWebview, model, answer);
            } else {
                dialog.showWrong(getActivity(), mComAdWebview, model, answer, replayId);
            }
        } catch (Exception e) {
        }
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            // Runs the stored page function, or does nothing if the webview field is null.
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
