// STAND-IN for the ad SDK (not the project's code): see BaseStyleAd.
package com.torrivio.sdk.style.ad;

import com.torrivio.sdk.style.listeners.OnAdEventListener;

public class DNativeAd extends BaseRequestAndShowAd<OnAdEventListener> {

    public DNativeAd(String adNumberId) {
        super(adNumberId);
    }
}
