/*
 * Connects a game front end to an ad SDK. Each public method parses a JSON params string into a
 * MethodBean and returns early if that gives null. It then requests or shows one kind of ad:
 * native info feed, custom native feed, banner, reward video, interstitial, full-screen insert or
 * full-screen video. SDK events go back through GameAdapterSDK.callBack to the message centre and
 * method named in the bean. Preload methods only request the ad and report onAdLoaded or
 * onAdLoadFail, while show methods attach listeners and display it. All state is static: the
 * info-feed and banner host views hang off the activity's decor view through the shared container
 * field, and saved flags and beans let later calls such as clickBtnInfo or closeAdInfo act on an
 * ad shown earlier.
 */
package com.ixmebex.game.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.torrivio.sdk.style.ad.DBannerAd;
import com.torrivio.sdk.style.ad.DFullScreenVideoAd;
import com.torrivio.sdk.style.ad.DInsertFullScreenAd;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.ad.DNativeAd;
import com.torrivio.sdk.style.ad.DNativeCustomAd;
import com.torrivio.sdk.style.ad.DRewardVideoAd;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;
import com.torrivio.sdk.style.listeners.OnRiskListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastStyle;
import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.R;
import com.ixmebex.game.bean.MethodBean;
import com.ixmebex.game.view.MinionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdUtils {

    private static final String TAG = "GameAdapterSDK";
    /**
     * Overlay added to the decor view just under adFrameLayout for info-feed ads. It is created
     * together with adFrameLayout and destroyed in closeAdInfo.
     */
    private static MinionView minionView;
    /**
     * Decor view of the activity last passed to a show method that had to build a host. Info-feed
     * and banner hosts are both added to and removed from it, so whichever of showAdInfo,
     * showFeedAdInfo or showBanner built its host last overwrites it.
     */
    private static ViewGroup container;
    /**
     * Host for the info-feed ad. Null means none is attached, and the show methods build and
     * attach a new one only in that case. Repeated shows reuse it until closeAdInfo nulls it.
     */
    private static FrameLayout adFrameLayout;
    /**
     * True once the current info-feed ad has rendered. It is reset to false at the start of each
     * info show, and clickBtnInfo and the preload failure handler read it.
     */
    private static boolean nativeRender;
    /**
     * Host for the banner. Like adFrameLayout, it is created only when null and is nulled by
     * closeBanner or by the banner's own onAdClose.
     */
    private static FrameLayout bannerLayout;
    /**
     * Set to false before each banner show and to true in the banner's onAdShow.
     */
    private static boolean bannerRender;
    /**
     * Countdown started when a reward or full-screen video shows with a positive reward time. Both
     * kinds share it, so no second countdown starts while one is held. Every ending event of those
     * videos cancels it and sets it back to null.
     */
    private static CountDownTimer timer;
    /**
     * Bean saved by clickBtnBannerAd. When it has a callback method, a banner click also sends
     * that extra callback. closeBanner clears it.
     */
    private static MethodBean bannerMethodBean;
    /**
     * Bean saved by clickBtnInfo. When it has a callback method, an info-feed click also sends
     * that callback, with the bean's ad type as the payload. closeAdInfo clears it.
     */
    private static MethodBean infoMethodBean;

    /**
     * Set true in the interstitial onAdShow and back to false on close, failure and other ending
     * events. While it is true, showInterstitalAd returns without doing anything.
     */
    private static boolean isShowInterstital; //插屏广告是否正在展示

    /**
     * Requests a native ad in advance, sized to the screen width minus the left and right offsets.
     * It reports only load success or failure to the front end and shows nothing.
     */
    public static void preloadAdInfo(Activity mActivity, String params) {
        LogUtils.d(TAG, "preloadAdInfo: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }

        // Offsets arrive as strings, and an empty or null value counts as 0. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException, and nothing here catches it.
        int iLeft = 0;
        String sLeft = methodBean.getLeft();
        if (!TextUtils.isEmpty(sLeft)) {
            iLeft = Integer.parseInt(sLeft);
        }

        int iRight = 0;
        String sRight = methodBean.getRight();
        if (!TextUtils.isEmpty(sRight)) {
            iRight = Integer.parseInt(sRight);

        }
        // Width is in pixels: a 1080 px screen with left 40 and right 60 gives 980 px. px2dip then
        // converts that for setAdSize, and the height argument 0 is passed as given.
        int sWidth = SystemUtils.getScreenWidth(mActivity);
        sWidth = sWidth - iLeft - iRight;

        TorriVioService.nativeAd(methodBean.getPostId())
                .setBindDislike(true)
                .setAdSize(SystemUtils.px2dip(mActivity, sWidth), 0).requestAd(mActivity,new OnAdRequestListener() {
            @Override
            public void onAdLoaded() {
                adCallback("onAdLoaded",methodBean);
            }

            @Override
            public void onAdLoadFail(int errorCode, String message) {
                // A failed preload clears the host's children only if no info ad has rendered into
                // it, so an ad already on screen stays in place.
                if (adFrameLayout != null && !nativeRender) {
                    adFrameLayout.removeAllViews();
                }
                adCallback("onAdLoadFail",methodBean);
            }
        });


    }


    /*
    展示信息流广告
     */
    public static void showAdInfo(Activity mActivity, String params) {
        // Shows a template native ad in the shared info-feed host. The host is positioned from the
        // top, bottom, left, right and height values in the params, then the SDK draws into it and
        // its events are forwarded. The slider value decides how the host appears once rendered.
        LogUtils.d(TAG, "showAdInfo: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }

        String adType = methodBean.getAdType();
        String postId = methodBean.getPostId();
        final String top = methodBean.getTop();
        final String bottom = methodBean.getBottom();
        final String isSlider = methodBean.getSlider();

        // Host views are built and attached to the decor view only when no info host exists.
        // Otherwise the existing pair is reused and only repositioned below.
        if (adFrameLayout == null) {
            container = (ViewGroup) mActivity.getWindow().getDecorView();
            adFrameLayout = new FrameLayout(mActivity);
            minionView = new MinionView(mActivity);
            if (adFrameLayout.getParent() != null) {
                ((ViewGroup) (adFrameLayout.getParent())).removeView(adFrameLayout);
            }
            if (minionView.getParent() != null) {
                ((ViewGroup) (minionView.getParent())).removeView(minionView);
            }
            // Order matters for drawing: adFrameLayout is added later, so it sits above minionView
            // in the decor view.
            container.addView(minionView);
            container.addView(adFrameLayout);
        }

        // Default height is 220 dp converted to pixels. A height in the params replaces it and is
        // taken as pixels, so "600" gives 600 px. A value of 0 or less leaves the height
        // WRAP_CONTENT.
        int iHeight = SystemUtils.dip2px(mActivity, 220);
        String height = methodBean.getHeight();
        if (!TextUtils.isEmpty(height)) {
            iHeight = Integer.parseInt(height);
        }

        int iLeft = 0;
        String sLeft = methodBean.getLeft();
        if (!TextUtils.isEmpty(sLeft)) {
            iLeft = Integer.parseInt(sLeft);

        }


        int iRight = 0;
        String sRight = methodBean.getRight();
        if (!TextUtils.isEmpty(sRight)) {
            iRight = Integer.parseInt(sRight);

        }

        int sWidth = SystemUtils.getScreenWidth(mActivity);
        sWidth = sWidth - iLeft - iRight;
        LogUtils.d(TAG, "showBanner: " + sWidth);
        //注意使用 FrameLayout.LayoutParams
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.width = sWidth;
        if (iHeight > 0) {
            layoutParams.height = iHeight;
        }
        // A non-empty bottom wins over top. Bottom "50" anchors the host at bottom centre with a
        // 50 px margin and ignores top. With bottom empty, the host sits at top centre and uses
        // top as its margin when given.
        if (TextUtils.isEmpty(bottom)) {
            if (!TextUtils.isEmpty(top)) {
                layoutParams.topMargin = Integer.parseInt(top);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            layoutParams.bottomMargin = Integer.parseInt(bottom);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        adFrameLayout.setBackgroundColor(Color.parseColor("#00000000"));
        adFrameLayout.setLayoutParams(layoutParams);
        // Padding is 15 dp on the left, right and bottom and half that on top. Integer division
        // drops the remainder, so 41 px gives a 20 px top padding.
        int paddingDp = SystemUtils.dip2px(mActivity, 15);
        adFrameLayout.setPadding(paddingDp, paddingDp / 2, paddingDp, paddingDp);


        // minionView gets the same LayoutParams instance, so it shares size, gravity and margins
        // with the ad host.
        minionView.setLayoutParams(layoutParams);

        // Translation before any slide; the slide-in animation ends here.
        final float orginX = adFrameLayout.getTranslationX();

        // Cleared before the request, so clickBtnInfo and the preload failure handler treat this
        // ad as not rendered until onRenderSuccess.
        nativeRender = false;
        DNativeAd nativeAd = TorriVioService.nativeAd(postId);
        // Risk reports go to the bean's separate risk centre and risk method, with riskType and
        // riskLevel packed as JSON.
        nativeAd.setOnRiskListener(new OnRiskListener() {
            @Override
            public void onRisk(int riskType, int riskLevel) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbRiskCentre(), methodBean.getCbRiskMethod(), JsonUtils.getRiskJson(riskType, riskLevel).toString());
            }
        });
        // Ad width in dp is the host width minus 30, which equals the 15 dp padding on each side
        // of adFrameLayout.
        nativeAd.setBindDislike(true)
                .setAdSize(SystemUtils.px2dip(mActivity,sWidth) - 30, 0)
                .showAd(mActivity, adFrameLayout, new OnAdEventListener() {

                    @Override
                    public void onRenderSuccess(View view) {
                        nativeRender = true;
                        LogUtils.d(TAG, "showAdInfo: onRenderSuccess" + isSlider);

                        // Slider "0" slides the host in from 350 dp right of its start position,
                        // and only while it is visible. Any other value, including null, calls
                        // minionView.show instead.
                        if (TextUtils.equals("0", isSlider)) {
                            if (adFrameLayout != null && adFrameLayout.getVisibility() == View.VISIBLE) {
                                AnimationUtils.startTranlateLeftAnimation(adFrameLayout, orginX + SystemUtils.dip2px(mActivity, 350), orginX);
                            }
                        } else {
                            if (minionView != null) {
                                minionView.show();
                            }
                        }

                        adCallback("onRenderSuccess",methodBean);
                    }

                    @Override
                    public void onRenderFail(int errorCode, String message) {

                        // A render failure tears down both host views before telling the front
                        // end, so the next show builds fresh ones.
                        closeAdInfo();
                        adCallback("onRenderFail",methodBean);
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.d(TAG, "onAdShow: ");
                        // Unlike adCallback, this event carries the SDK's show info, serialized,
                        // as its JSON payload.
                        JSONObject jsonObject = JsonUtils.getAdJson("onAdShow",methodBean.getAdType(),JsonUtils.toJsonStr(nativeAd.getAdShowInfo()));
                        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),methodBean.getCbMethod(),jsonObject.toString());

                    }

                    @Override
                    public void onAdClick() {
                        adCallback("onAdClick",methodBean);

                        // Extra callback armed by clickBtnInfo. Its payload is the saved bean's ad
                        // type string, not JSON.
                        if (infoMethodBean != null && !TextUtils.isEmpty(infoMethodBean.getCbMethod())) {
                            GameAdapterSDK.getInstance().callBack(infoMethodBean.getCbMessageCentre(), infoMethodBean.getCbMethod(), infoMethodBean.getAdType());
                        }

                    }

                    @Override
                    public void onAdClose() {
                        adCallback("onAdClose",methodBean);

                        // The close event is sent first, then the host views are removed.
                        closeAdInfo();
                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String message) {
                        adCallback("onAdShowLoadFail",methodBean);

                    }

                    @Override
                    public void onAdShowLoaded() {
                        // With slider "0", minionView is shown here, when the SDK reports the ad
                        // loaded for display. Other slider values show it in onRenderSuccess
                        // instead.
                        if (minionView != null && TextUtils.equals("0", isSlider)) {
                            minionView.show();
                        }
                        adCallback("onAdShowLoaded",methodBean);
                    }
                });


    }

    /**
     * 广告事件触发前端相应的回调
     * @param methodBean
     */
    private static void adCallback(String eventName,MethodBean methodBean){
        // Builds the common event JSON from the event name, the bean's ad type and an empty extra
        // payload. It then sends it to the message centre and method named in that same bean.
        // Every event here without an extra payload goes through this path.
        JSONObject jsonObject = JsonUtils.getAdJson(eventName, methodBean.getAdType(), "");
        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
    }

    /**
     * Same placement, host reuse and teardown as showAdInfo, but with a custom-rendered native ad.
     * NativeCustomAdRender supplies the layout, and the SDK fills it and reports clicks.
     */
    public static void showFeedAdInfo(Activity mActivity, String params) {
        LogUtils.d(TAG, "showAdInfo: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }

        String adType = methodBean.getAdType();
        String postId = methodBean.getPostId();
        final String top = methodBean.getTop();
        final String bottom = methodBean.getBottom();
        final String isSlider = methodBean.getSlider();

        if (adFrameLayout == null) {
            container = (ViewGroup) mActivity.getWindow().getDecorView();
            adFrameLayout = new FrameLayout(mActivity);
            minionView = new MinionView(mActivity);
            if (adFrameLayout.getParent() != null) {
                ((ViewGroup) (adFrameLayout.getParent())).removeView(adFrameLayout);
            }
            if (minionView.getParent() != null) {
                ((ViewGroup) (minionView.getParent())).removeView(minionView);
            }
            container.addView(minionView);
            container.addView(adFrameLayout);
        }

        int iHeight = SystemUtils.dip2px(mActivity, 220);
        String height = methodBean.getHeight();
        if (!TextUtils.isEmpty(height)) {
            iHeight = Integer.parseInt(height);
        }

        int iLeft = 0;
        String sLeft = methodBean.getLeft();
        if (!TextUtils.isEmpty(sLeft)) {
            iLeft = Integer.parseInt(sLeft);

        }


        int iRight = 0;
        String sRight = methodBean.getRight();
        if (!TextUtils.isEmpty(sRight)) {
            iRight = Integer.parseInt(sRight);

        }

        int sWidth = SystemUtils.getScreenWidth(mActivity);
        sWidth = sWidth - iLeft - iRight;
        LogUtils.d(TAG, "showBanner: " + sWidth);
        //注意使用 FrameLayout.LayoutParams
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.width = sWidth;
        if (iHeight > 0) {
            layoutParams.height = iHeight;
        }
        if (TextUtils.isEmpty(bottom)) {
            if (!TextUtils.isEmpty(top)) {
                layoutParams.topMargin = Integer.parseInt(top);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            layoutParams.bottomMargin = Integer.parseInt(bottom);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        adFrameLayout.setBackgroundColor(Color.parseColor("#00000000"));
        adFrameLayout.setLayoutParams(layoutParams);
        int paddingDp = SystemUtils.dip2px(mActivity, 15);
        // Padding here is 15 dp on all four sides, unlike the half-size top padding in showAdInfo.
        adFrameLayout.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);


        minionView.setLayoutParams(layoutParams);

        final float orginX = adFrameLayout.getTranslationX();

        nativeRender = false;

        // The render helper provides the custom layout, the media container and the dislike view
        // that are handed to the SDK below. Its renderView fills them once ad data arrives.
        NativeCustomAdRender nativeCustomAdRender = new NativeCustomAdRender(mActivity);
        View customView = nativeCustomAdRender.getCustomView();
        ViewGroup mediaView = nativeCustomAdRender.getMediaView();

        // Only the whole custom view is registered as clickable, so a tap anywhere on it counts as
        // an ad click.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(customView);
        DNativeCustomAd customNativeAd = TorriVioService.customNativeAd(postId);
        customNativeAd.setOnRiskListener(new OnRiskListener() {
            @Override
            public void onRisk(int riskType, int riskLevel) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbRiskCentre(), methodBean.getCbRiskMethod(), JsonUtils.getRiskJson(riskType, riskLevel).toString());
            }
        });
        // getCustomView must return a ViewGroup, otherwise this cast throws ClassCastException.
        customNativeAd
                .setClickViewList(clickViews)
                .setCustomView((ViewGroup) customView)
                .setDislikeView(nativeCustomAdRender.getDislike())
                .setAdMediaView(mediaView);
        customNativeAd.showAd(mActivity,adFrameLayout, new OnNativeCustomAdListener() {
            @Override
            public void onAdLoaded() {
                if (minionView != null && TextUtils.equals("0", isSlider)) {
                    minionView.show();
                }
                // The load event is reported as "onAdShowLoaded", and load failure below as
                // "onAdShowLoadFail", so the front end receives the same event names as from
                // showAdInfo.
                adCallback("onAdShowLoaded",methodBean);
            }

            @Override
            public void onAdClick() {
                adCallback("onAdClick",methodBean);
                if (infoMethodBean != null && !TextUtils.isEmpty(infoMethodBean.getCbMethod())) {
                    GameAdapterSDK.getInstance().callBack(infoMethodBean.getCbMessageCentre(), infoMethodBean.getCbMethod(), infoMethodBean.getAdType());
                }
            }

            @Override
            public void onAdClose() {
                // Close removes the host views but, unlike showAdInfo, sends no onAdClose event to
                // the front end.
                closeAdInfo();
            }

            @Override
            public void onAdLoadFail(int errorCode, String message) {
                adCallback("onAdShowLoadFail",methodBean);
            }

            @Override
            public void onRenderView(View customView, NativeCustomAdInfo adInfo) {
                //先渲染布局
                nativeCustomAdRender.renderView(mActivity,adInfo);
                // The flag is set after renderView has filled the layout with adInfo. The
                // slide-or-show choice that follows matches showAdInfo's onRenderSuccess.
                nativeRender = true;
                LogUtils.d(TAG, "showAdInfo: onRenderSuccess" + isSlider);

                if (TextUtils.equals("0", isSlider)) {
                    if (adFrameLayout != null && adFrameLayout.getVisibility() == View.VISIBLE) {
                        AnimationUtils.startTranlateLeftAnimation(adFrameLayout, orginX + SystemUtils.dip2px(mActivity, 350), orginX);
                    }

                } else {
                    if (minionView != null) {
                        minionView.show();
                    }
                }

                adCallback("onRenderSuccess",methodBean);
            }

            @Override
            public void onAdShow() {
                LogUtils.d(TAG, "onAdShow: ");
                JSONObject jsonObject = JsonUtils.getAdJson("onAdShow",methodBean.getAdType(),JsonUtils.toJsonStr(customNativeAd.getAdShowInfo()));
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),methodBean.getCbMethod(),jsonObject.toString());
            }
        });

    }

    /**
     * Tears down the info-feed ad. It detaches both overlay views from the decor view, clears the
     * host's animation and children, destroys minionView and nulls both references, so the next
     * show creates new views. Each step checks for null, so a call with nothing shown changes
     * nothing.
     */
    public static void closeAdInfo() {
        LogUtils.d(TAG, "closeAdInfo: ");
        // Clearing the saved click bean here keeps an armed extra click callback from carrying
        // over to the next info ad.
        infoMethodBean = null;
        if (container != null) {
            container.removeView(adFrameLayout);
            container.removeView(minionView);

        }
        if (adFrameLayout != null) {
            adFrameLayout.clearAnimation();
            adFrameLayout.removeAllViews();
            adFrameLayout = null;

        }
        if (minionView != null) {
            minionView.destroy();
            minionView = null;
        }

    }

    /**
     * Arms the extra info-ad click callback. The bean is saved only if it asks for ad click
     * handling and an info ad has already rendered into an existing host. Otherwise the call is
     * ignored and any earlier saved bean stays.
     */
    public static void clickBtnInfo(String params) {
        LogUtils.d("GameAdapterSDK", "clickBtnInfo: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (methodBean.isNeedAdClick()) {
            if (adFrameLayout != null && nativeRender) {
                infoMethodBean = methodBean;
            }
        }
    }

    /**
     * Saves the bean for the banner's extra click callback on every call whose params parse,
     * replacing any earlier one. closeBanner clears it.
     */
    public static void clickBtnBannerAd(String params) {
        LogUtils.d("GameAdapterSDK", "clickBtnBannerAd: params--->" + params);
        MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        methodBean.isNeedAdClick();
        bannerMethodBean = methodBean;

    }





    /**
     * 预加载banner
     *
     * @param mActivity
     * @param params
     */
    public static void preloadBanner(Activity mActivity, String params) {
        // Requests a banner in advance, sized in dp and refreshing at the bean's interval, and
        // reports only load success or failure.
        LogUtils.d(TAG, "preloadBanner: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        // An empty post id leaves nothing to request, so the call is dropped without any callback.
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }
        int iLeft = 0;
        String sLeft = methodBean.getLeft();
        if (!TextUtils.isEmpty(sLeft)) {
            iLeft = Integer.parseInt(sLeft);
        }

        int iRight = 0;
        String sRight = methodBean.getRight();
        if (!TextUtils.isEmpty(sRight)) {
            iRight = Integer.parseInt(sRight);

        }
        int sWidth = SystemUtils.getScreenWidth(mActivity);

        // Here the left and right offsets are subtracted after px2dip, so they count as dp.
        // showBanner subtracts them in pixels before converting.
        int dpWidth = SystemUtils.px2dip(mActivity, sWidth) - iLeft - iRight;
        int dpHeight = 0;
        String sheight = methodBean.getHeight();
        // Height is read as pixels and converted to dp; with no height the SDK gets 0.
        if (!TextUtils.isEmpty(sheight)) {
            int iHeight = Integer.parseInt(methodBean.getHeight());
            dpHeight = SystemUtils.px2dip(mActivity, iHeight);
        }

        // Refresh time in the bean is in seconds and is converted to milliseconds, so 30 becomes
        // 30000.
        TorriVioService.bannerAd(methodBean.getPostId())
                .setRefreshTime(methodBean.getBannerRefreshTime() * 1000)
                .setAdSize(dpWidth, dpHeight)
                .requestAd(mActivity,new OnAdRequestListener() {
                    @Override
                    public void onAdLoaded() {
                        adCallback("onAdLoaded",methodBean);

                    }

                    @Override
                    public void onAdLoadFail(int errorCode, String message) {
                        adCallback("onAdLoadFail",methodBean);

                    }
                });
    }


    /**
     * Shows a banner in its own host on the decor view, at bottom centre with a white background.
     * Width is the screen minus left and right in pixels, and the bottom offset becomes the bottom
     * margin. A positive height fixes both the host's pixel height and the dp height passed to the
     * SDK.
     */
    public static void showBanner(Activity mActivity, String params) {
        LogUtils.d(TAG, "showBanner: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }
        // The host is created only when none exists, so showing again reuses it and replaces only
        // its layout params.
        if (bannerLayout == null) {
            container = (ViewGroup) mActivity.getWindow().getDecorView();
            bannerLayout = new FrameLayout(mActivity);
            if (bannerLayout.getParent() != null) {
                ((ViewGroup) (bannerLayout.getParent())).removeView(bannerLayout);
            }
            container.addView(bannerLayout);

        }

        // Host width stays WRAP_CONTENT; the computed width goes only into the SDK ad size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        bannerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        int iLeft = 0;
        String sLeft = methodBean.getLeft();
        if (!TextUtils.isEmpty(sLeft)) {
            iLeft = Integer.parseInt(sLeft);
        }

        int iRight = 0;
        String sRight = methodBean.getRight();
        if (!TextUtils.isEmpty(sRight)) {
            iRight = Integer.parseInt(sRight);
        }

        // The bottom offset becomes a bottom margin in pixels. Gravity is always bottom centre, so
        // top is never read for banners.
        String sBottom = methodBean.getBottom();
        if (!TextUtils.isEmpty(sBottom)) {
            layoutParams.bottomMargin = Integer.parseInt(sBottom);
        }


        int sWidth = SystemUtils.getScreenWidth(mActivity);
        sWidth = sWidth - iLeft - iRight;
        int dpWidth = SystemUtils.px2dip(mActivity, sWidth);
        LogUtils.d(TAG, "showBanner: " + dpWidth);
        int dpHeight = 0;
        String sheight = methodBean.getHeight();
        // An empty, zero or negative height keeps the host WRAP_CONTENT and passes 0 to the SDK. A
        // height of "150" sets 150 px on the host and px2dip(150) for the ad.
        if (!TextUtils.isEmpty(sheight) && Integer.parseInt(sheight) > 0) {
            int iHeight = Integer.parseInt(methodBean.getHeight());
            layoutParams.height = iHeight;
            dpHeight = SystemUtils.px2dip(mActivity, Integer.parseInt(methodBean.getHeight()));
        }
        bannerLayout.setLayoutParams(layoutParams);
        bannerRender = false;
        // A banner object is fetched by post id for this show and captured by onAdShow to read its
        // show info.
        DBannerAd bannerAd = TorriVioService.bannerAd(methodBean.getPostId());
        bannerAd.setOnRiskListener(new OnRiskListener() {
            @Override
            public void onRisk(int riskType, int riskLevel) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbRiskCentre(), methodBean.getCbRiskMethod(), JsonUtils.getRiskJson(riskType, riskLevel).toString());
            }
        });
        bannerAd.setAdSize(dpWidth, dpHeight)
                .setRefreshTime(methodBean.getBannerRefreshTime() * 1000)
                .showAd(mActivity, bannerLayout,new OnAdEventListener() {
                    @Override
                    public void onRenderSuccess(View view) {
                        adCallback("onRenderSuccess",methodBean);
                    }

                    @Override
                    public void onRenderFail(int errorCode, String message) {
                        adCallback("onRenderFail",methodBean);
                    }

                    @Override
                    public void onAdShow() {
                        // The flag is set only when the SDK reports the ad shown, not on render
                        // success.
                        bannerRender = true;
                        JSONObject jsonObject = JsonUtils.getAdJson("onAdShow",methodBean.getAdType(),JsonUtils.toJsonStr(bannerAd.getAdShowInfo()));
                        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),methodBean.getCbMethod(),jsonObject.toString());

                    }

                    @Override
                    public void onAdClick() {
                        adCallback("onAdClick",methodBean);

                        // Extra callback armed by clickBtnBannerAd. Its payload is the saved
                        // bean's ad type string.
                        if (bannerMethodBean != null && !TextUtils.isEmpty(bannerMethodBean.getCbMethod())) {
                            GameAdapterSDK.getInstance().callBack(bannerMethodBean.getCbMessageCentre(), bannerMethodBean.getCbMethod(), bannerMethodBean.getAdType());
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // A banner closed from the ad itself removes and forgets its host here, so
                        // the next showBanner builds a new one.
                        if (bannerLayout != null) {
                            bannerLayout.clearAnimation();
                            bannerLayout.removeAllViews();
                            if (container != null) {
                                container.removeView(bannerLayout);
                            }
                            bannerLayout = null;
                        }
                        adCallback("onAdClose",methodBean);

                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String message) {
                        adCallback("onAdShowLoadFail",methodBean);
                    }

                    @Override
                    public void onAdShowLoaded() {
                        adCallback("onAdShowLoaded",methodBean);
                    }
                });
    }

    /**
     * Removes the banner host and clears the saved click bean, but only when the container is
     * known. If bannerLayout is set and container is null, nothing changes.
     */
    public static void closeBanner() {
        LogUtils.d(TAG, "closeBanner: ");
        if (bannerLayout != null) {
            if (container != null) {
                bannerLayout.removeAllViews();
                container.removeView(bannerLayout);
                bannerLayout = null;
                bannerMethodBean = null;
            }

        }
    }

    /**
     * Requests a reward video in advance and reports load success or failure.
     */
    public static void preloadRewardVideoAd(Activity mActivity, String params) {
        LogUtils.d(TAG, "preloadRewardVideAd: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }
        DRewardVideoAd rewardVideoAd = TorriVioService.rewardVideoAd(methodBean.getPostId());
        // The extra parameter is passed to the SDK only when it is non-empty.
        if (!TextUtils.isEmpty(methodBean.getExtraParam())) {
            rewardVideoAd.setExtraParam(methodBean.getExtraParam());
        }
        rewardVideoAd.requestAd(mActivity,new OnAdRequestListener() {
            @Override
            public void onAdLoaded() {
              adCallback("onAdLoaded",methodBean);
            }

            @Override
            public void onAdLoadFail(int errorCode, String message) {
                adCallback("onAdLoadFail",methodBean);
            }
        });
    }

    /**
     * Shows a reward video with a loading indicator until the ad shows or fails.
     */
    public static void showRewardVideoAd(final Activity mActivity, String params) {
        LogUtils.d(TAG, "showRewardVideoAd: params--->" + params);
        // Calls that JudgeUtils.isFastClick flags are dropped before the params are parsed, so
        // they produce no callback at all.
        if (JudgeUtils.isFastClick()) {
            LogUtils.d(TAG, "isFastClick--->" + params);
            return;
        }
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }


        String adType = methodBean.getAdType();
        String postId = methodBean.getPostId();
        // Loading is shown before the SDK call and stopped in the first listener's onAdShow,
        // onVideoError and onAdShowLoadFail.
        JudgeUtils.showLoading(mActivity);
        DRewardVideoAd rewardVideoAd = TorriVioService.rewardVideoAd(postId);
        if (!TextUtils.isEmpty(methodBean.getExtraParam())) {
            rewardVideoAd.setExtraParam(methodBean.getExtraParam());
        }
        rewardVideoAd.setOnRiskListener(new OnRiskListener() {
            @Override
            public void onRisk(int riskType, int riskLevel) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbRiskCentre(), methodBean.getCbRiskMethod(), JsonUtils.getRiskJson(riskType, riskLevel).toString());
            }
        });
        // This second listener, set through setOnVideoAgainAdListener, sends its events under
        // names containing "Again" to the same message centre and method. None of its handlers
        // touch the timer or the loading indicator.
        rewardVideoAd.setOnVideoAgainAdListener(new OnVideoAdListener() {
            @Override
            public void onRewardVerify(boolean verify, String rewardContent) {
                JSONObject jsonObject = JsonUtils.getRewardAdJson("onRewardAgainVerify", methodBean.getAdType(), verify, rewardContent);
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

            @Override
            public void onAdShow() {
                LogUtils.d(TAG, "onAdAgainShow");
                JSONObject jsonObject = JsonUtils.getAdJson("onAdAgainShow", methodBean.getAdType(), JsonUtils.toJsonStr(rewardVideoAd.getAdShowInfo()));
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

            @Override
            public void onAdClick() {
                adCallback("onAdAgainClick",methodBean);
            }

            @Override
            public void onSkippedVideo() {
               adCallback("onAgainSkippedVideo",methodBean);
            }

            @Override
            public void onVideoComplete() {
               // Sends the plain "onVideoComplete" name, the same one the first listener sends.
               adCallback("onVideoComplete",methodBean);
            }

            @Override
            public void onAdShowLoadFail(int errorCode, String message) {
                LogUtils.d(TAG, "onAdShowLoadFail: " + message);
                adCallback("onAdAgainShowLoadFail",methodBean);
            }

            @Override
            public void onAdShowLoaded() {
                LogUtils.d(TAG, "onAdShowLoaded");
                adCallback("onAdAgainShowLoaded",methodBean);
            }

            @Override
            public void onAdClose() {
                adCallback("onAdAgainClose",methodBean);
            }

            @Override
            public void onVideoError() {
               adCallback("onVideoAgainError",methodBean);

            }
        });
        // This first listener owns the shared timer and the loading indicator.
        rewardVideoAd.showAd(mActivity, new OnVideoAdListener() {
            @Override
            public void onAdClick() {
                adCallback("onAdClick",methodBean);
            }

            @Override
            public void onSkippedVideo() {
                // Every ending event of the video cancels and clears the shared timer, so
                // onAdTimeFinish cannot arrive after skip, reward, error, complete or close.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onSkippedVideo",methodBean);
            }

            @Override
            public void onRewardVerify(boolean verify, String rewardContent) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                JSONObject jsonObject = JsonUtils.getRewardAdJson("onRewardVerify", methodBean.getAdType(), verify, rewardContent);
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

            @Override
            public void onVideoError() {
                JudgeUtils.stopLoading(mActivity);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onVideoError",methodBean);

            }

            @Override
            public void onAdShow() {
                LogUtils.d(TAG, "onAdShow");

                // The reward toast is shown first, and only if the bean asks for it and has
                // content.
                showToast(methodBean);
                // The timer starts only when none is held and the reward time is positive. Reward
                // time is in seconds, so 15 gives a 15000 ms countdown ticking every 1000 ms.
                // onTick does nothing; only onFinish sends "onAdTimeFinish".
                if (timer == null && methodBean.getRewardTime() > 0) {
                    timer = new CountDownTimer(methodBean.getRewardTime() * 1000, 1 * 1000) {
                        @Override
                        public void onTick(final long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                           adCallback("onAdTimeFinish",methodBean);
                        }
                    };
                    timer.start();
                }

                // Loading is stopped after the toast and timer, then the show event carries the
                // SDK's serialized show info as its payload.
                JudgeUtils.stopLoading(mActivity);
                JSONObject jsonObject = JsonUtils.getAdJson("onAdShow", methodBean.getAdType(), JsonUtils.toJsonStr(rewardVideoAd.getAdShowInfo()));
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());

            }

            @Override
            public void onAdClose() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onAdClose",methodBean);

            }

            @Override
            public void onAdShowLoadFail(int errorCode, String message) {
                LogUtils.d(TAG, "onAdShowLoadFail: " + message);
                JudgeUtils.stopLoading(mActivity);
                adCallback("onAdShowLoadFail",methodBean);
            }

            @Override
            public void onAdShowLoaded() {
                LogUtils.d(TAG, "onAdShowLoaded");
                adCallback("onAdShowLoaded",methodBean);
            }

            @Override
            public void onVideoComplete() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onVideoComplete",methodBean);
            }
        });
    }

    /*
    预加载插屏广告
     */
    public static void preloadInterstitalAd(Activity mActivity, String params) {
        // Requests an interstitial in advance with a fixed ad size of 300 by 0 and reports load
        // success or failure.
        LogUtils.d(TAG, "preloadInterstitalAd: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }

        TorriVioService.interstitialAd(methodBean.getPostId())
                .setAdSize(300, 0)
                .requestAd(mActivity,new OnAdRequestListener() {
                    @Override
                    public void onAdLoaded() {
                      adCallback("onAdLoaded",methodBean);
                    }

                    @Override
                    public void onAdLoadFail(int errorCode, String message) {
                        adCallback("onAdLoadFail",methodBean);
                    }
                });


    }

    /*
    显示插屏广告 需显示回调
     */
    public static void showInterstitalAd(Activity mActivity, String params) {
        LogUtils.d(TAG, "showInterstitalAd: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }
        // While an interstitial is marked as showing, further show calls are dropped without a
        // callback.
        if (isShowInterstital) {
            return;
        }


        String adType = methodBean.getAdType();
        String postId = methodBean.getPostId();
        DInterstitialAd interstitialAd = TorriVioService.interstitialAd(postId);
        interstitialAd.setOnRiskListener(new OnRiskListener() {
            @Override
            public void onRisk(int riskType, int riskLevel) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbRiskCentre(), methodBean.getCbRiskMethod(), JsonUtils.getRiskJson(riskType, riskLevel).toString());
            }
        });
        // Two listeners are set, one through setOnVideoAdListener and one through showAd. Both
        // forward onAdShow, onAdClick, onAdClose and onAdShowLoadFail and update
        // isShowInterstital, so an event delivered to both reaches the front end twice.
        interstitialAd.setAdSize(300, 0)
                .setOnVideoAdListener(new OnVideoAdListener() {
            @Override
            public void onRewardVerify(boolean verify, String rewardContent) {
                JSONObject jsonObject = JsonUtils.getRewardAdJson("onRewardVerify", methodBean.getAdType(), verify, rewardContent);
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

            @Override
            public void onAdShow() {
                // In this listener the showing flag is set on onAdShow and cleared on every other
                // event except onRewardVerify and onAdClick.
                isShowInterstital = true;
                JSONObject jsonObject = JsonUtils.getAdJson("onAdShow", methodBean.getAdType(), JsonUtils.toJsonStr(interstitialAd.getAdShowInfo()));
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());

            }

            @Override
            public void onSkippedVideo() {
                isShowInterstital = false;
                adCallback("onSkippedVideo",methodBean);

            }

            @Override
            public void onVideoError() {
                isShowInterstital = false;
                adCallback("onVideoError",methodBean);
            }

            @Override
            public void onAdClick() {
                adCallback("onAdClick",methodBean);

            }

            @Override
            public void onAdClose() {
                isShowInterstital = false;
                adCallback("onAdClose",methodBean);

            }

            @Override
            public void onAdShowLoadFail(int errorCode, String message) {
                isShowInterstital = false;
                adCallback("onAdShowLoadFail",methodBean);
            }

            @Override
            public void onAdShowLoaded() {
                isShowInterstital = false;
                adCallback("onAdShowLoaded",methodBean);
            }

            @Override
            public void onVideoComplete() {
                isShowInterstital = false;
                adCallback("onVideoComplete",methodBean);
            }
        }).showAd(mActivity,new OnVideoAdListener() {
                    @Override
                    public void onRewardVerify(boolean verify, String rewardContent) {

                    }

                    @Override
                    public void onAdShow() {
                        // The showAd listener sets the flag on show and clears it only on close or
                        // show failure. Its reward, skip, complete and error handlers do nothing.
                        isShowInterstital = true;
                        JSONObject jsonObject = JsonUtils.getAdJson("onAdShow", methodBean.getAdType(), JsonUtils.toJsonStr(interstitialAd.getAdShowInfo()));
                        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onAdClick() {
                        adCallback("onAdClick",methodBean);

                    }

                    @Override
                    public void onAdClose() {
                        isShowInterstital = false;
                        adCallback("onAdClose",methodBean);
                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String message) {
                        isShowInterstital = false;
                        adCallback("onAdShowLoadFail",methodBean);
                    }

                    @Override
                    public void onAdShowLoaded() {
                        adCallback("onAdShowLoaded",methodBean);
                    }
                });


    }


    /*
    预加载插屏全屏广告
     */
    public static void preloadInsertFullScreenAd(Activity mActivity, String params) {
        LogUtils.d(TAG, "preloadInterstitalAd: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }

        // Requests a full-screen insert ad in advance with a fixed size of 320 by 0 and reports
        // load success or failure.
        TorriVioService.insertFullScreenAd(methodBean.getPostId())
                .setAdSize(320, 0)
                .requestAd(mActivity, new OnAdRequestListener() {
                    @Override
                    public void onAdLoaded() {
                        adCallback("onAdLoaded",methodBean);
                    }

                    @Override
                    public void onAdLoadFail(int errorCode, String message) {
                        adCallback("onAdLoadFail",methodBean);
                    }
                });


    }

    /*
    显示插屏全屏广告 需显示回调
     */
    public static void showInsertFullScreenAd(Activity mActivity, String params) {
        // Shows a full-screen insert ad and forwards each of its events. No risk listener, timer,
        // loading indicator or showing flag is involved, so repeated calls are not blocked here.
        LogUtils.d(TAG, "showFullInterstitalAd: params--->" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }
        String adType = methodBean.getAdType();
        String postId = methodBean.getPostId();
        DInsertFullScreenAd interstitialAd = TorriVioService.insertFullScreenAd(postId);
        interstitialAd.setAdSize(320, 0)
                .showAd(mActivity,new OnVideoAdListener() {
            @Override
            public void onRewardVerify(boolean verify, String rewardContent) {
                JSONObject jsonObject = JsonUtils.getRewardAdJson("onRewardVerify", methodBean.getAdType(), verify, rewardContent);
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

            @Override
            public void onAdShow() {
                JSONObject jsonObject = JsonUtils.getAdJson("onAdShow", methodBean.getAdType(), JsonUtils.toJsonStr(interstitialAd.getAdShowInfo()));
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

            @Override
            public void onSkippedVideo() {
                adCallback("onSkippedVideo",methodBean);

            }

            @Override
            public void onVideoComplete() {
                adCallback("onVideoComplete",methodBean);
            }

            @Override
            public void onVideoError() {
                adCallback("onVideoError",methodBean);
            }

            @Override
            public void onAdClick() {
                adCallback("onAdClick",methodBean);
            }

            @Override
            public void onAdClose() {
                adCallback("onAdClose",methodBean);
            }

            @Override
            public void onAdShowLoadFail(int errorCode, String message) {
                adCallback("onAdShowLoadFail",methodBean);
            }

            @Override
            public void onAdShowLoaded() {
                adCallback("onAdShowLoaded",methodBean);
            }
        });


    }


    public static void preloadFullVideoAd(Activity mActivity, String params) {
        LogUtils.d(TAG, "preloadFullVideoAd: params--->" + params);
        // Requests a full-screen video ad in advance and reports load success or failure.
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }

        DFullScreenVideoAd fullScreenVideoAd = TorriVioService.fullScreenVideoAd(methodBean.getPostId());
        
                fullScreenVideoAd.requestAd(mActivity,new OnAdRequestListener() {
                    @Override
                    public void onAdLoaded() {
                        adCallback("onAdLoaded",methodBean);
                    }

                    @Override
                    public void onAdLoadFail(int errorCode, String message) {
                        adCallback("onAdLoadFail",methodBean);
                    }
                });


    }

    public static void showFullVideoAd(final Activity mActivity, String params) {
        LogUtils.d(TAG, "showFullVideoAd: params--->" + params);
        // Shows a full-screen video ad with the same fast-click guard, loading indicator, reward
        // toast and shared countdown as showRewardVideoAd, but with a single listener.
        if (JudgeUtils.isFastClick()) {
            LogUtils.d(TAG, "isFastClick--->" + params);
            return;
        }
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getPostId())) {
            return;
        }
        String adType = methodBean.getAdType();
        String postId = methodBean.getPostId();
        JudgeUtils.showLoading(mActivity);
        DFullScreenVideoAd fullscreenVideoAd = TorriVioService.fullScreenVideoAd(postId);
        fullscreenVideoAd.setOnRiskListener(new OnRiskListener() {
            @Override
            public void onRisk(int riskType, int riskLevel) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbRiskCentre(), methodBean.getCbRiskMethod(), JsonUtils.getRiskJson(riskType, riskLevel).toString());
            }
        });
        // Unlike the reward video, this listener stops loading in onAdShow before the toast and
        // timer.
        fullscreenVideoAd.showAd(mActivity,new OnVideoAdListener() {
            @Override
            public void onSkippedVideo() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onSkippedVideo",methodBean);
            }

            @Override
            public void onAdShowLoadFail(int errorCode, String message) {
                JudgeUtils.stopLoading(mActivity);
                adCallback("onAdShowLoadFail",methodBean);
            }

            @Override
            public void onAdShowLoaded() {
                adCallback("onAdShowLoaded",methodBean);
            }

            @Override
            public void onAdClick() {
                adCallback("onAdClick",methodBean);

            }

            @Override
            public void onAdShow() {
                JudgeUtils.stopLoading(mActivity);

                showToast(methodBean);
                // Same countdown rule as the reward video: it starts only when no timer is held
                // and reward time is positive. Skip, error, complete, close and reward
                // verification each cancel it and set it back to null.
                if (timer == null && methodBean.getRewardTime() > 0) {
                    timer = new CountDownTimer(methodBean.getRewardTime() * 1000, 1 * 1000) {
                        @Override
                        public void onTick(final long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            adCallback("onAdTimeFinish",methodBean);
                        }
                    };
                    timer.start();
                }

                JSONObject jsonObject = JsonUtils.getAdJson("onAdShow", methodBean.getAdType(), JsonUtils.toJsonStr(fullscreenVideoAd.getAdShowInfo()));
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

            @Override
            public void onVideoError() {
                JudgeUtils.stopLoading(mActivity);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onVideoError",methodBean);
            }

            @Override
            public void onVideoComplete() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onVideoComplete",methodBean);
            }

            @Override
            public void onAdClose() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adCallback("onAdClose",methodBean);
            }

            @Override
            public void onRewardVerify(boolean verify, String rewardContent) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                JSONObject jsonObject = JsonUtils.getRewardAdJson("onRewardVerify", methodBean.getAdType(), verify, rewardContent);
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), jsonObject.toString());
            }

        });

    }

    /**
     * Shows the reward toast only when the bean enables it and has non-empty content. The toast
     * style is set to a layout chosen by whether a title is present, then the content is shown
     * either plain or with one part coloured.
     */
    private static void showToast(MethodBean methodBean) {
        if (!methodBean.isShowRewardToast()) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getToastContent())) {
            return;
        }
        // The style is installed before the show calls below, so they use this layout.
        ToastUtils.setStyle(new IToastStyle<View>() {
            @Override
            public View createView(Context context) {
                // The no-title layout is inflated first and replaced by the titled one when a
                // title is set. Only the titled layout's tv_title is filled.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_gather_reward_notitle_toast, null);
                if (!TextUtils.isEmpty(methodBean.getToastTitle())) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_gather_reward_toast, null);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    tv_title.setText(methodBean.getToastTitle());

                }

                return view;
            }
        });
        String toastContent = methodBean.getToastContent();
        String toastSpanTxt = methodBean.getToastSpanTxt();
        // Colouring needs the span text to appear in the content. For content "Get 100 coins" and
        // span "100", indexOf gives 4 and the end index is 7, so characters 4 to 6 are coloured.
        if (!TextUtils.isEmpty(toastSpanTxt)) {
            int searchIndex = toastContent.indexOf(toastSpanTxt);
            int endIndex = searchIndex + toastSpanTxt.length();
            if (searchIndex >= 0) {
                String spanColor = methodBean.getToastSpanColor();
                // Only a null colour falls back to the default. A malformed colour string makes
                // Color.parseColor throw IllegalArgumentException.
                if (spanColor == null) {
                    spanColor = "#FFF836";
                }
                ToastUtils.show(SpanUtils.getInstance().toColorSpan(toastContent, searchIndex, endIndex, Color.parseColor(spanColor)));
                return;
            }

        }
        // Reached when there is no span text or it does not appear in the content; the whole text
        // is shown uncoloured.
        ToastUtils.show(toastContent);
    }
}
