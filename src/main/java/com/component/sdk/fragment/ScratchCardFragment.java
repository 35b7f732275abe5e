/*
 * Hosts the scratch-card web page and implements its bridge callbacks. ComScratchCardJsInterface
 * is exposed to the page as "ScrapingCard" with this fragment as listener. Watch-video data is
 * parsed into a ScratchCardInfoModel, and its continuous config decides whether a rewarded video
 * plays. The page's end function in mWatchEndFn runs after the ad closes, or at once when the
 * config does not allow playing or parsing fails. Each prizeOpenDialog builds a new
 * ScratchCardFragmentDialog whose back action goes to webViewBack.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ScratchCardInfoModel;
import com.component.sdk.dialog.ScratchCardFragmentDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComScratchCardJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserScratchCardListener;
import com.google.gson.Gson;

/**
 * ================================================
 * 内部组件sdk(webview)
 * <p>
 * 刮刮乐
 */

public class ScratchCardFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserScratchCardListener {

    private String mWatchEndFn;//视频播放结束调用的js
    /**
     * Latest parsed watch-video data; overwritten by each onWatchVideo.
     */
    private ScratchCardInfoModel mInfoModel;

    /**
     * 观看视频广告
     */
    private void showGatherVideoAd() {
        // Needs a model, the continuous config's show flag and a non-empty advert id. A null
        // continuous config throws out to onWatchVideo's catch, which calls back the page.
        if (mInfoModel != null && mInfoModel.getContinuous().isShowFlag()
                && !TextUtils.isEmpty(mInfoModel.getContinuous().getAdvertId())) {
            showLoading(false);
            String advertId = mInfoModel.getContinuous().getAdvertId();
            GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                @Override
                public void onVideoAdClose(boolean isPlaySuc) {
                    //播放视频结束
                    dismissLoading();
                    // The end callback runs on every close, whether or not the ad played to the
                    // end.
                    watchVideoEnd();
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
        // Registered before loadUrl so the page loaded next can reach it.
        mComAdWebview.addJavascriptInterface(new ComScratchCardJsInterface(this), "ScrapingCard");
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
        if (jumpFlag == 2) {
            // Only jump flag 2 loads the target in this same webview.
            webViewLoadUrl(url);
        }
    }

    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data
                + " lookOver: " + lookOver + " fn:" + jumpVideoFn);

        try {
            Gson gson = new Gson();
            mInfoModel = gson.fromJson(data, ScratchCardInfoModel.class);
            // Set after parsing. A throw from fromJson skips this line, so the catch sets it
            // again.
            mWatchEndFn = lookOver;

            showGatherVideoAd();
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "onWatchVideo---> " + e);
            mWatchEndFn = lookOver;
            // A parse failure still answers the page with the end callback.
            watchVideoEnd();
        }
    }

    /**
     * 回调看完视频的结果
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            // Runs the page's function by name; with no webview, nothing happens.
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onVideoDialog(String data, String param2, String param3, String param4, String param5) {

    }

    @Override
    public void prizeOpenDialog(String data, String successFn, String errorFn) {
        try {
            Gson gson = new Gson();
            ScratchCardInfoModel model = gson.fromJson(data, ScratchCardInfoModel.class);
            // A new dialog for each request, held in no field.
            ScratchCardFragmentDialog dialog = new ScratchCardFragmentDialog();
            dialog.setOnBackListener(new ScratchCardFragmentDialog.OnBackListener() {
                @Override
                public void onBack() {
                    // The dialog's back action returns the webview to its previous page.
                    webViewBack();
                }
            });
            // Shown with the webview and the page's success and error function names. Parse errors
            // are logged, and no dialog appears.
            dialog.showAwardReceive(getActivity(), mComAdWebview, model, successFn, errorFn);
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> " + e);
        }
    }
}
