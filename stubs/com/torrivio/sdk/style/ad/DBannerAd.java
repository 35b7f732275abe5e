// STAND-IN for the ad SDK (not the project's code): see BaseStyleAd.
package com.torrivio.sdk.style.ad;

import com.torrivio.sdk.style.listeners.OnAdEventListener;

public class DBannerAd extends BaseRequestAndShowAd<OnAdEventListener> {

    public DBannerAd(String adNumberId) {
        super(adNumberId);
    }
}
