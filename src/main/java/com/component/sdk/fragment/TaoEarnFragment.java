/*
 * Hosts a coupon-earning web page that can hide and show the native back button and open coupon
 * links outside the webview. initUI exposes mOnUserCptListener to the page as TaoEarn and starts
 * loading through the base loadUrl. A coupon url opens in the app whose package is checked when
 * that app is installed, and in the browser otherwise. Watch-video requests save the page's
 * callback name and check the ad config. They then either play a rewarded video or call back at
 * once.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.utils.AppUtils;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

public class TaoEarnFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {



    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setNeedReady(false);
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "TaoEarn");
        loadUrl();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void appBackPage(String jskey) {
        webViewBack();
    }

    @Override
    public void jumpWebView(String url, String code, int position) {

        // Only position 2 loads the url in this webview; other positions are ignored.
        if (position == 2){
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String code2) {

    }

    @Override
    public void androidComponentHide(String componentId) {
        // Only the id backBtn is handled; any other id leaves the view unchanged. The null check
        // covers mImgBack not being set.
        if (TextUtils.equals("backBtn",componentId)){
            if (mImgBack != null){
                mImgBack.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void androidComponentShow(String componentId) {
        // Mirror of androidComponentHide: backBtn becomes visible again, and other ids are
        // ignored.
        if (TextUtils.equals("backBtn",componentId)){
            if (mImgBack != null){
                mImgBack.setVisibility(View.VISIBLE);
            }
        }
    }

    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {

        @Override
        public void jumpCouponUrl(String url) {
            try {
                // checkAppInstalled picks the target: with the checked package installed, the url
                // opens through jumpToTaoBao; otherwise it opens through jumpToBrowser.
                if (AppUtils.checkAppInstalled(getContext(),"com.taobao.taobao")){
                    AppUtils.jumpToTaoBao(getContext(),url);
                }else {
                    AppUtils.jumpToBrowser(getContext(),url);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Callback name from the latest onWatchVideo, read by watchVideoEnd when the step ends.
     */
    private String mWatchEndFn;
    /**
     * 看视频回调
     *
     * @param lookOver  ---->js执行方法
     */
    @Override
    public void onWatchVideo(String key, String lookOver, String jumpVideo) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + key + " lookOver: " + lookOver + " jumpVideoFn:" + jumpVideo);
        //兼容处理
        mWatchEndFn = lookOver;
        // The callback name is saved above, outside the try, so even a parse failure leaves a name
        // for the catch to run.
        try {
            ComVideoModel comVideoModel = new Gson().fromJson(key, ComVideoModel.class);
            // A null body calls back at once. A missing advance config throws on the next line and
            // is handled by the catch.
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

            // Reached only when the advert id is non-empty and the show flag is true.
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            // Any failure in parsing or lookup still tells the page the video step is over.
            watchVideoEnd();
        }
    }

    @Override
    public void onVideoDialog(String data, String toutiaoAdId, String type, String lookOver, String jumpVideoFn) {

    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    /**
     * 播放激励视频
     */
    private void showGatherVideoAd(String advertId) {
        // The loading indicator covers the wait until the ad appears or closes.
        showLoading(false);

        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean success) {
                // The page is called back whether success is true or false.
                dismissLoading();
                watchVideoEnd();
            }
        });
    }
}
