/*
 * Hosts the fruit machine page and exposes two script objects: "Fruitmachine", backed by the inner
 * prize listener, and "Components", backed by the base listener. Video requests store the
 * end-callback name first, then decide from the parsed options whether to show a gathered ad. Each
 * outcome, parse failure included, ends in watchVideoEnd. Each prize callback dismisses the
 * current FruitMachineDialog and shows a new one in a set mode. It passes the webview and the
 * page's fail and success function names on to the dialog. onDestroy closes whichever dialog is
 * current.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.FruitMachineModel;
import com.component.sdk.dialog.FruitMachineDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComFruitMachineInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

/**
 * ClassName FruitMachineFragment
 */
public class FruitMachineFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * The current prize dialog; each prize callback replaces it and onDestroy dismisses it.
     */
    private FruitMachineDialog mDialog;
    /**
     * Page JS function name invoked by watchVideoEnd.
     */
    private String mWatchEndFn;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // mOnUserCptListener is a field initializer, so it is already assigned when initUI runs.
        mComAdWebview.addJavascriptInterface(new ComFruitMachineInterface(mOnUserCptListener), "Fruitmachine");
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mBaseOnUserCptListener), "Components");
        loadUrl();
    }


    @Override
    public void jumpWebView(String url, String id, int status) {
        // Only status 2 loads the URL in this webview; other status values do nothing.
        if (status == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String options) {
    }

    @Override
    public void onVideoDialog(String optionsStr, String load, String send, String reach, String click) {
    }

    @Override
    public void onWatchVideo(String optionsStr, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + optionsStr + " lookOver: " + lookOver + " jumpVideoFn:" + jumpVideoFn);
        try {
            // Stored before parsing so even the catch branch runs the page's callback.
            mWatchEndFn = lookOver;
            ComVideoModel comVideoModel = new Gson().fromJson(optionsStr, ComVideoModel.class);
            // Gson returns null for null or empty input; that case ends the flow at once.
            if (comVideoModel != null) {
                String advertId = comVideoModel.getAdvanceConfig().getAdvertId();
                // Only a non-empty advert id together with a set show flag leads to an ad; both
                // other cases end the flow immediately.
                if (TextUtils.isEmpty(advertId)) {
                    watchVideoEnd();
                } else {
                    if (comVideoModel.getAdvanceConfig().isShowFlag()) {
                        showGatherVideoAd(advertId);

                    } else {
                        watchVideoEnd();
                    }
                }
            } else {
                watchVideoEnd();
            }
        } catch (Exception ex) {
            // Any exception, including a null advance config, ends the flow without logging.
            watchVideoEnd();
        }
    }

    /**
     * 拉取聚合广告观看视频广告
     *
     * @param adId 广告位id
     */
    private void showGatherVideoAd(String adId) {
        // Loading is shown before the ad call and dismissed on either show or close.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), adId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isReceiverAward) {
                // Closing always runs the end callback; isReceiverAward is not read.
                dismissLoading();
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    @Override
    public void appBackPage(String options) {
        webViewBack();
    }

    @Override
    public void androidComponentShow(String options) {

    }

    @Override
    public void androidComponentHide(String options) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open prize dialog so it does not outlive the fragment.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 观看视频结束
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    /**
     * 抽奖弹窗
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {

        // Success with type 1 shows the test-success mode and any other type the pass-success
        // mode; failure shows pass-fail. For example, success true with type 2 shows pass-success.
        @Override
        public void prizeDialog(String data, String locFailFn, String locSuccessFn) {
            try {
                FruitMachineModel model = new Gson().fromJson(data, FruitMachineModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new FruitMachineDialog();
                if (model.isSuccess()) {
                    if (model.getType() == 1) {
                        mDialog.showTestSuccess(getActivity(), mComAdWebview, model, locFailFn, locSuccessFn);
                    } else {
                        mDialog.showPassSuccess(getActivity(), mComAdWebview, model, locFailFn, locSuccessFn);
                    }
                } else {
                    mDialog.showPassFail(getActivity(), mComAdWebview, model, locFailFn, locSuccessFn);
                }
            } catch (Exception ex) {

            }
        }

        // This callback always shows the power-success mode with the parsed model.
        @Override
        public void revicePrizeDialog(String data, String locFailFn, String locSuccessFn) {
            try {
                FruitMachineModel model = new Gson().fromJson(data, FruitMachineModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new FruitMachineDialog();
                mDialog.showPowerSuccess(getActivity(), mComAdWebview, model, locFailFn, locSuccessFn);
            } catch (Exception ex) {

            }
        }

        // This callback always shows the resurrection mode; errors are swallowed like the other
        // callbacks.
        @Override
        public void resurrectionDialog(String data, String locFailFn, String locSuccessFn) {
            try {
                FruitMachineModel model = new Gson().fromJson(data, FruitMachineModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new FruitMachineDialog();
                mDialog.showResurrection(getActivity(), mComAdWebview, model, locFailFn, locSuccessFn);
            } catch (Exception ex) {

            }
        }
    };
}
