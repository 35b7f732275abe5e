// STAND-IN for the ad SDK (not the project's code): an ad of one style, T being the listener its
// show reports to. A request goes to the stand-in network (AdLoadManager); a show goes through the
// project's BaseRequestAndShowAd.requestAndShowAd.
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnRiskListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

public abstract class BaseStyleAd<T> {

    protected final AdLoadManager mAdLoadManager;

    public BaseStyleAd(String adNumberId) {
        mAdLoadManager = new AdLoadManager(this, adNumberId);
    }

    protected abstract void requestAndShowAd(Activity activity, ViewGroup adContainer);

    /** Width and height in dp; 0 leaves the placeholder's own size. */
    public BaseStyleAd<T> setAdSize(float width, float height) {
        mAdLoadManager.width = width;
        mAdLoadManager.height = height;
        return this;
    }

    /** The placeholder offers no dislike menu. */
    public BaseStyleAd<T> setBindDislike(boolean bindDislike) {
        return this;
    }

    /** The placeholder doesn't rotate. */
    public BaseStyleAd<T> setRefreshTime(int refreshTime) {
        return this;
    }

    /** Listens to the video events of an interstitial; its show's listener takes their place. */
    @SuppressWarnings("unchecked")
    public BaseStyleAd<OnVideoAdListener> setOnVideoAdListener(OnVideoAdListener listener) {
        mAdLoadManager.listen(listener);
        return (BaseStyleAd<OnVideoAdListener>) this;
    }

    public void setOnRiskListener(OnRiskListener listener) {
        mAdLoadManager.riskListener = listener;
    }

    /** Null until the ad is shown. */
    public SourceBean getAdShowInfo() {
        return mAdLoadManager.showInfo;
    }

    public void requestAd(Activity activity, OnAdRequestListener listener) {
        mAdLoadManager.a(activity, listener);
    }

    /** Shows as a full screen. */
    public void showAd(Activity activity, T listener) {
        showAd(activity, null, listener);
    }

    public void showAd(Activity activity, ViewGroup adContainer, T listener) {
        mAdLoadManager.listen(listener);
        requestAndShowAd(activity, adContainer);
    }
}
