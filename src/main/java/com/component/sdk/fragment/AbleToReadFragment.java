/*
 * Hosts a web page in the shared webview and answers its bridge calls: the page can go back, open
 * a URL in place, request a rewarded video ad and register the names of its own music pause and
 * play functions. Those names are stored in fields when the page calls in. They are later invoked
 * through loadJSFunction, from onPause and onResume for the music and after the ad for the video.
 * The GuessWords interface is added before loadUrl so the page can reach it once loaded.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComGuessWordsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserGuessWordsListener;
import com.google.gson.Gson;

public class AbleToReadFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserGuessWordsListener {
    /**
     * JavaScript function names supplied by the page; null until the page calls
     * bgMusicPause(String) or bgMusicPlay(String).
     */
    private String mMusicPauseFn;
    private String mMusicPlayFn;
    /**
     * Page function to call when the video flow ends, whether the ad played, was closed early or
     * could not be shown.
     */
    private String mWatchEndFn;
    private ComVideoModel mInfoModel;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComGuessWordsInterface(this), "GuessWords");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void appBackPage(String calBackFnName) {
        webViewBack();
    }

    @Override
    public void jumpWebView(String url, String title, int target) {
        // Only target 2 loads the URL in this same webview; every other target value is ignored
        // here.
        if (target == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void androidComponentShow(String fnName) {

    }

    @Override
    public void androidComponentHide(String fnName) {

    }

    @Override
    public void dialog(String jsonData) {

    }

    @Override
    public void onWatchVideo(String advObject, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + advObject + " lookOver: " + lookOver + " fn:" + jumpVideoFn);
        try {
            // Stored before parsing so that a malformed advObject still has a callback to report
            // to in the catch branch.
            mWatchEndFn = lookOver;
            mInfoModel = new Gson().fromJson(advObject, ComVideoModel.class);
            showGatherVideoAd();
        } catch (Exception e) {
            // Also catches failures inside showGatherVideoAd, such as a null advance config, so
            // the page still gets its end callback.
            watchVideoEnd();
        }
    }

    @Override
    public void onVideoDialog(String json, String confirmStr, String cancelStr, String type, String listener) {

    }

    @Override
    public void bgMusicPause(String fnName) {
        mMusicPauseFn = fnName;
    }

    @Override
    public void bgMusicPlay(String fnName) {
        mMusicPlayFn = fnName;
    }

    /**
     * Invokes the stored pause function; any exception, including one from a name not yet set, is
     * swallowed so lifecycle calls do not fail.
     */
    public void bgMusicPause() {
        try {
            mComAdWebview.loadJSFunction(mMusicPauseFn);
        } catch (Exception e) {

        }
    }

    public void bgMusicPlay() {
        try {
            mComAdWebview.loadJSFunction(mMusicPlayFn);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bgMusicPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bgMusicPlay();
    }

    private void showGatherVideoAd() {
        // The show flag is checked before the advert id; either check failing ends the flow at
        // once without loading an ad.
        if (mInfoModel == null || !mInfoModel.getAdvanceConfig().isShowFlag()) {
            watchVideoEnd();
            return;
        }
        String advertId = mInfoModel.getAdvanceConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            watchVideoEnd();
            return;
        }
        // The loading view stays up until the ad either shows or closes, and each of these
        // dismisses it.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isEnd) {
                // isEnd is not checked: the end callback runs whether or not the video was watched
                // to the end.
                dismissLoading();
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
