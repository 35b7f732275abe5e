// STAND-IN for the ad SDK (not the project's code): see BaseStyleAd; the reward's content is the
// extra param.
package com.torrivio.sdk.style.ad;

import com.torrivio.sdk.style.listeners.OnVideoAdListener;

public class DRewardVideoAd extends BaseRequestAndShowAd<OnVideoAdListener> {

    String extraParam;

    public DRewardVideoAd(String adNumberId) {
        super(adNumberId);
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    /** The placeholder offers no second video, so this listener hears nothing. */
    public void setOnVideoAgainAdListener(OnVideoAdListener listener) {
    }
}
