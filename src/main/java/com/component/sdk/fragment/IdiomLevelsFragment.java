/*
 * Hosts an idiom quiz page in the shared webview with two bridge objects: "Breakthrough" sends
 * quiz events to this fragment, and "Components" goes to the base class listener. A video request
 * stores the page's end-callback name, checks the parsed model and shows a video ad through
 * GatherVideoAdUtils. It calls pauseMusic when the ad appears and playMusic when it closes, and
 * calls the page back only when the video was completed. An optional OnWatchVideoListener hears
 * the outcome. Each answer event replaces any open IdiomLevelsDialog with a new one, which
 * onDestroy dismisses. Two static helpers read and write values in the webview's string storage.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.common.theone.webview.sp.SPManager;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.IdiomLevelsModel;
import com.component.sdk.dialog.IdiomLevelsDialog;
import com.component.sdk.listeners.OnWatchVideoListener;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComIdiomLevelsJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserIdiomLevelsListener;
import com.google.gson.Gson;

/**
 * 成语 Fragment
 */
public class IdiomLevelsFragment extends BaseFragment
        implements OnUserWebviewListener, OnComponentAdListener, OnUserIdiomLevelsListener {

    /**
     * Only one dialog is kept; each answer event dismisses the previous one before creating the
     * next.
     */
    private IdiomLevelsDialog mDialog;
    private String mWatchEndFn;
    /**
     * Set by the host through setOnWatchVideoListener. Each dialog gets the value current when it
     * is created, so set this before answer events arrive.
     */
    private OnWatchVideoListener mOnWatchVideoListener;

    /**
     * 金币数量
     */
    public static int getCoins() {
        // The stored value is read as a string. A missing or non-numeric value makes parseInt
        // throw and the method return 0; for example "abc" gives 0 and "120" gives 120.
        String coins = SPManager.get().getComWebviewData("cpt_cycg_v2_gold");
        try {
            return Integer.parseInt(coins);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 开启、禁止 自动播放音乐
     *
     * @param isOpen true 开启  false 禁止
     */
    public static void setAutoPlayMusic(boolean isOpen) {
        // Stored as the text "true" or "false" rather than a boolean, in the same string storage
        // that getCoins reads.
        SPManager.get().setComWebviewData("cpt_idiomv2_auto_play_music_switch", isOpen ? "true" : "false");
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComIdiomLevelsJsInterface(this), "Breakthrough");
        // Both bridges are registered before loadUrl so the page's scripts can reach them from the
        // start. The "Components" calls go to mBaseOnUserCptListener instead of this fragment.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mBaseOnUserCptListener), "Components");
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
            // Stored before parsing, so even when parsing fails the catch block calls the name
            // from this request.
            mWatchEndFn = lookOver;
            ComVideoModel model = new Gson().fromJson(data, ComVideoModel.class);
            if (model == null) {
                // Nothing to show, so the page is called back straight away.
                watchVideoEnd();
                return;
            }
            // A null advance config throws here and is handled by the catch, which also calls the
            // page back.
            String advertId = model.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            if (!model.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            //显示广告
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "onWatchVideo---> error: " + e.getMessage());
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
                dismissLoading();
                // Closing the ad before the video completes does not call the page back. playMusic
                // and the listener run in both cases, and the listener receives the completion
                // flag.
                if (isCompleteVideo) {
                    //看完视频
                    watchVideoEnd();
                }
                //音乐播放
                playMusic();

                if (mOnWatchVideoListener != null) {
                    mOnWatchVideoListener.onWatchVideo(isCompleteVideo);
                }
            }

            @Override
            public void onVideoAdShow() {
                // Loading is cleared as soon as the ad appears, and pauseMusic pairs with the
                // playMusic call made on close.
                dismissLoading();
                //音乐停止
                pauseMusic();
            }
        });
    }

    @Override
    public void prizeIdiomDialog(String data, String idiomAnswer, String prizeId) {
        try {
            // If parsing throws, no dialog is dismissed or created. Null data gives a null model,
            // which is passed on to the dialog.
            IdiomLevelsModel model = new Gson().fromJson(data, IdiomLevelsModel.class);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new IdiomLevelsDialog();
            // The dialog gets the listener held now; a later setOnWatchVideoListener does not
            // reach a dialog that is already shown.
            mDialog.setOnWatchVideoListener(mOnWatchVideoListener);
            mDialog.showRight(getActivity(), mComAdWebview, model, idiomAnswer);
        } catch (Exception e) {
        }
    }

    @Override
    public void wrongAnswerDialog(String data, String idiomAnswer, String replayId) {
        try {
            IdiomLevelsModel model = new Gson().fromJson(data, IdiomLevelsModel.class);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new IdiomLevelsDialog();
            mDialog.setOnWatchVideoListener(mOnWatchVideoListener);
            // The wrong-answer dialog also gets replayId, which showRight does not take.
            mDialog.showWrong(getActivity(), mComAdWebview, model, idiomAnswer, replayId);
        } catch (Exception e) {
        }
    }

    @Override
    public void bgMusicPause(String fn) {
        // Only stores the function name the page gives; this class does not call it directly.
        mBgMusicPauseFn = fn;
    }

    @Override
    public void bgMusicPlay(String fn) {
        mBgMusicPlayFn = fn;
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    public void setOnWatchVideoListener(OnWatchVideoListener listener) {
        mOnWatchVideoListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the one dialog still referenced, so it does not outlive the fragment.
        if (mDialog != null) mDialog.dismiss();
    }
}
