// STAND-IN for the ad SDK (not the project's code): see BaseStyleAd; a shown splash counts down
// and times out, or closes when its skip view is clicked.
package com.torrivio.sdk.style.ad;

import android.view.View;

import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;

public class DSplashAd extends BaseRequestAndShowAd<OnSplashAdEventListener> {

    public DSplashAd(String adNumberId) {
        super(adNumberId);
    }

    public void setCustomSkipView(View skipView) {
        mAdLoadManager.skipView = skipView;
    }

    public void destroy() {
        mAdLoadManager.destroy();
    }
}
