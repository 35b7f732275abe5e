// STAND-IN for the ad SDK (not the project's code): the ad network behind one ad. A request with an
// ad id fills with a placeholder (the layout_test_ad_item view); one without fails. A show puts it
// into the caller's container, or into a full-screen dialog, and reports: shown; clicked when the
// placeholder (or a custom ad's click view) is clicked; closed when the full screen is closed (a
// video completes first, and a rewarded one rewards), when a splash's skip view is clicked or its
// five seconds are over (timed out), or when a custom ad's dislike view is clicked. In dev mode the
// project's own test view (createTestView, testRequest for a full screen) is shown instead.
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrivio.sdk.R;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;
import com.torrivio.sdk.style.listeners.OnRiskListener;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

import java.util.List;
import java.util.Locale;

class AdLoadManager {

    static final int NO_AD_ID = 40001;

    private final BaseStyleAd<?> ad;
    private final String adNumberId;
    float width;
    float height;
    OnRiskListener riskListener;
    private OnAdEventListener eventListener;
    private OnNativeCustomAdListener customListener;
    private OnVideoAdListener videoListener;
    private OnSplashAdEventListener splashListener;
    View skipView;
    List<View> clickViews;
    ViewGroup customView;
    ViewGroup mediaView;
    ImageView dislikeView;
    SourceBean showInfo;
    private CountDownTimer splashTimer;

    AdLoadManager(BaseStyleAd<?> ad, String adNumberId) {
        this.ad = ad;
        this.adNumberId = adNumberId;
    }

    OnAdEventListener b() {
        return eventListener;
    }

    OnNativeCustomAdListener d() {
        return customListener;
    }

    OnRiskListener e() {
        return riskListener;
    }

    OnVideoAdListener g() {
        return videoListener;
    }

    OnSplashAdEventListener h() {
        return splashListener;
    }

    void listen(Object listener) {
        if (listener instanceof OnAdEventListener) eventListener = (OnAdEventListener) listener;
        if (listener instanceof OnNativeCustomAdListener) customListener = (OnNativeCustomAdListener) listener;
        if (listener instanceof OnVideoAdListener) videoListener = (OnVideoAdListener) listener;
        if (listener instanceof OnSplashAdEventListener) splashListener = (OnSplashAdEventListener) listener;
    }

    /** Requests the ad. */
    void a(Activity activity, OnAdRequestListener listener) {
        if (TextUtils.isEmpty(adNumberId)) {
            if (customListener != null) customListener.onAdLoadFail(NO_AD_ID, "no ad id");
            if (listener != null) listener.onAdLoadFail(NO_AD_ID, "no ad id");
        } else if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Shows the filled ad. */
    void a(Activity activity, ViewGroup adContainer) {
        ViewGroup box = adContainer != null ? adContainer : fullScreen(activity);
        String style = ad.getClass().getSimpleName().replaceAll("^D|Ad$", "").toLowerCase(Locale.ROOT);
        showInfo = new SourceBean(adNumberId, style);
        if (customListener != null) customListener.onAdLoaded();
        if (!TorriVioSDK.isDevModel()) {
            placeholder(activity, box);
        } else if (adContainer != null) {
            ((BaseRequestAndShowAd<?>) ad).createTestView(box);
        } else {
            ((BaseRequestAndShowAd<?>) ad).testRequest(box);
        }
        if (videoListener != null) videoListener.onAdShow();
        if (splashListener != null) {
            splashListener.onAdShow();
            splashTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    splashListener.onAdTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    splashListener.onAdTimeOver();
                }
            }.start();
            if (skipView != null) skipView.setOnClickListener(v -> {
                destroy();
                splashListener.onAdClose();
            });
        }
    }

    private void placeholder(Activity activity, ViewGroup box) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_test_ad_item, box, false);
        float density = activity.getResources().getDisplayMetrics().density;
        if (width > 0) view.getLayoutParams().width = Math.round(width * density);
        if (height > 0) view.getLayoutParams().height = Math.round(height * density);
        box.removeAllViews();
        if (customView != null) {
            box.addView(customView);
            (mediaView != null ? mediaView : customView).addView(view);
        } else {
            box.addView(view);
        }
        View.OnClickListener click = v -> clicked();
        view.setOnClickListener(click);
        if (clickViews != null) for (View clickView : clickViews) clickView.setOnClickListener(click);
        if (eventListener != null) {
            eventListener.onRenderSuccess(view);
            eventListener.onAdShow();
        }
        if (customListener != null) {
            if (dislikeView != null) dislikeView.setOnClickListener(v -> {
                box.removeAllViews();
                customListener.onAdClose();
            });
            customListener.onAdShow();
            NativeCustomAdInfo info = new NativeCustomAdInfo();
            info.setTitle("Placeholder ad");
            info.setDescriptionText("Shown by the ad SDK stand-in");
            customListener.onRenderView(customView != null ? customView : view, info);
        }
    }

    private ViewGroup fullScreen(Activity activity) {
        FrameLayout box = new FrameLayout(activity);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> closed());
        dialog.show();
        return box;
    }

    private void clicked() {
        if (eventListener != null) eventListener.onAdClick();
        if (customListener != null) customListener.onAdClick();
        if (videoListener != null) videoListener.onAdClick();
        if (splashListener != null) splashListener.onAdClick();
    }

    private void closed() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
            if (ad instanceof DRewardVideoAd) videoListener.onRewardVerify(true, ((DRewardVideoAd) ad).extraParam);
            videoListener.onAdClose();
        }
        if (eventListener != null) eventListener.onAdClose();
    }

    void destroy() {
        if (splashTimer != null) splashTimer.cancel();
    }
}
