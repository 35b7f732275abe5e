// STAND-IN for the ad SDK (not the project's code): see BaseStyleAd.
package com.torrivio.sdk.style.ad;

import com.torrivio.sdk.style.listeners.OnVideoAdListener;

public class DInsertFullScreenAd extends BaseRequestAndShowAd<OnVideoAdListener> {

    public DInsertFullScreenAd(String adNumberId) {
        super(adNumberId);
    }
}
