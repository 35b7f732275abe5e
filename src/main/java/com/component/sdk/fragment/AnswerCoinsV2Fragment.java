/*
 * Hosts an answer-for-coins web page and turns its bridge calls into native dialogs and rewarded
 * video ads. The page reports a gold reward or a wrong answer through the WinCoinAnsweringV2
 * interface. Each report parses its JSON and replaces any open AnswerCoinsV2Dialog with a new one
 * that is given the webview and both callback names. A video request is checked and, if allowed,
 * shown through GatherVideoAdUtils, after which the page function named in the request is called.
 * The single held dialog gets resume and stop events and is dismissed when the fragment is
 * destroyed.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.AnswerCoinsModel;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.AnswerCoinsV2Dialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

public class AnswerCoinsV2Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {
    private String mWatchEndFn;
    /**
     * At most one dialog is kept; each new gold or wrong-answer report dismisses the previous one
     * before creating its replacement.
     */
    private AnswerCoinsV2Dialog mDialog;
    /**
     * Bridge listener handed to ComCptInterface in initUI; as a field initialiser it is built when
     * the fragment is constructed.
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void receiveGold(String json, String callback, String extraCallback) {
            try {
                // Parsing comes first, so a malformed json throws before the old dialog is
                // dismissed; the exception is swallowed and the current dialog stays on screen.
                AnswerCoinsModel answerCoinsModel = new Gson().fromJson(json, AnswerCoinsModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AnswerCoinsV2Dialog();
                mDialog.show(getActivity(), mComAdWebview, answerCoinsModel, callback, extraCallback);
            } catch (Exception e) {

            }
        }

        @Override
        public void answerWrong(String json, String callback, String extraCallback) {
            try {
                // Same flow as receiveGold, but the new dialog is shown in its error form through
                // showError.
                AnswerCoinsModel answerCoinsModel = new Gson().fromJson(json, AnswerCoinsModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AnswerCoinsV2Dialog();
                mDialog.showError(getActivity(), mComAdWebview, answerCoinsModel, callback, extraCallback);
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "WinCoinAnsweringV2");
        loadUrl();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void dialog(String json) {

    }

    @Override
    public void jumpWebView(String url, String name, int target) {
        // Only target 2 reloads this webview with the URL; other targets are ignored.
        if (target == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void appBackPage(String html) {
        webViewBack();
    }

    @Override
    public void androidComponentShow(String res) {

    }

    @Override
    public void androidComponentHide(String res) {

    }

    @Override
    public void onVideoDialog(String json, String confirmStr, String cancelStr, String type,String listener) {

    }

    @Override
    public void onWatchVideo(String obj, String lookStr, String jumpStr) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + obj + " lookOver: " + lookStr + " jumpVideoFn:" + jumpStr);
        try {
            // Saved first so every early exit below, including a parse exception, can call back
            // the page.
            mWatchEndFn = lookStr;
            ComVideoModel comVideoModel = new Gson().fromJson(obj, ComVideoModel.class);
            // Three checks end the flow without an ad: no model, an empty advert id, or the show
            // flag off. A null advance config throws and lands in the catch, with the same result.
            if (comVideoModel == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comVideoModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            if (!comVideoModel.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            watchVideoEnd();
        }
    }

    private void showGatherVideoAd(String advertId) {
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isEnd) {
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
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume and stop events to the dialog; what the dialog does with
        // them is in AnswerCoinsV2Dialog.
        if (mDialog != null) {
            mDialog.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) {
            mDialog.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and cleared so no dialog outlives the fragment and no stale reference is kept.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
