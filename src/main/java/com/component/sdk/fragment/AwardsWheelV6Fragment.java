/*
 * Connects a web prize wheel page to native dialogs and rewarded video ads, using
 * AwardsWheelModelV6 and AwardsWheelV6Dialog for prizes. The page calls "LotteryMultiPrize" to
 * show a prize dialog and the ad listener to ask for a video. The video request is checked and
 * either plays an ad or ends at once, and the page's end function runs when the flow is skipped,
 * fails or the ad closes. mDialog is shared with the lifecycle methods, and mWatchEndFn carries
 * the callback name across the asynchronous ad.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.AwardsWheelModelV6;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.AwardsWheelV6Dialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

/**
 * @Description: 版本6  大转盘
 */
public class AwardsWheelV6Fragment extends BaseFragment implements OnUserWebviewListener , OnComponentAdListener {

    /**
     * A single dialog reference; each reward request dismisses and replaces it.
     */
    private AwardsWheelV6Dialog mDialog;
    /**
     * Written on every onWatchVideo call and read when the flow ends, so overlapping requests
     * share the latest name.
     */
    private String mWatchEndFn;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initData() {}

    @Override
    protected void initUI() {
        mComAdWebview.setNeedReady(false);
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // Added before loadUrl so the interface is present for the page being loaded.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener),"LotteryMultiPrize");
        loadUrl();
    }

    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void rewardDialog(String data, String statisticName, String tXDialogFn, String tDIDialogFn) {
            try {
                // A parse error is caught below and only logged, which leaves any current dialog
                // as it was.
                AwardsWheelModelV6 model = new Gson().fromJson(data, AwardsWheelModelV6.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AwardsWheelV6Dialog();
                mDialog.show(getActivity(), mComAdWebview, model, statisticName, tXDialogFn, tDIDialogFn);
            } catch (Exception e) {
                Log.e(TAG, "rewardDialog======> "+e );
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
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
    public void appBackPage(String data) {
        webViewBack();
    }

    @Override
    public void jumpWebView(String url, String jumpUrl, int webType) {
        // Only webType 2 reloads this webview with the url; jumpUrl and other types are dropped.
        if (webType==2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String data) {

    }

    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void androidComponentHide(String data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing and nulling on destroy keeps the dialog from outliving the fragment.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onVideoDialog(String authorizedFn, String feignCloseFn, String tDExternalFn, String tXExternalFn, String closeAuthorizeFn) {}

    @Override
    public void onWatchVideo(String videoData,String watchEndFn, String jumpVideoFn) {

        LogUtils.showLogE("ComponentSDK","onWatchVideo---> data: "+videoData+ " lookOver: "+
                watchEndFn+" jumpVideoFn:"+jumpVideoFn);
        try {
            // Saved before any check, so the null, empty-id, flag and exception paths all call
            // back the function the page asked for.
            mWatchEndFn=watchEndFn;
            ComVideoModel model = new Gson().fromJson(videoData, ComVideoModel.class);
            if (model == null) {
                watchVideoEnd();
                return;
            }
            // A null advance config throws here, and the catch ends the flow the same way as the
            // other failures.
            String adId=model.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(adId)) {
                watchVideoEnd();
                return;
            }
            // For example, a valid advert id with showFlag false skips the ad and calls back
            // immediately.
            if (!model.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(adId);
        } catch (Exception e) {
            Log.e(TAG, "onWatchVideo======> "+e );
            watchVideoEnd();
        }
    }

    private void showGatherVideoAd(String adId) {
        // Both listener callbacks below dismiss this loading view.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), adId,new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isFinish) {
                dismissLoading();
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    protected void watchVideoEnd(){
        if (mComAdWebview!=null){
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
