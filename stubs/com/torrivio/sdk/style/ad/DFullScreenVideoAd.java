// STAND-IN for the ad SDK (not the project's code): see BaseStyleAd.
package com.torrivio.sdk.style.ad;

import com.torrivio.sdk.style.listeners.OnVideoAdListener;

public class DFullScreenVideoAd extends BaseRequestAndShowAd<OnVideoAdListener> {

    public DFullScreenVideoAd(String adNumberId) {
        super(adNumberId);
    }
}
