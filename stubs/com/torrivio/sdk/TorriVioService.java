// STAND-IN for the ad SDK (not the project's code): one new ad object of each style a call.
package com.torrivio.sdk;

import com.torrivio.sdk.style.ad.DBannerAd;
import com.torrivio.sdk.style.ad.DFullScreenVideoAd;
import com.torrivio.sdk.style.ad.DInsertFullScreenAd;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.ad.DNativeAd;
import com.torrivio.sdk.style.ad.DNativeCustomAd;
import com.torrivio.sdk.style.ad.DRewardVideoAd;
import com.torrivio.sdk.style.ad.DSplashAd;

public class TorriVioService {

    public static DSplashAd splashAd(String adNumberId) {
        return new DSplashAd(adNumberId);
    }

    public static DBannerAd bannerAd(String adNumberId) {
        return new DBannerAd(adNumberId);
    }

    public static DNativeAd nativeAd(String adNumberId) {
        return new DNativeAd(adNumberId);
    }

    public static DNativeCustomAd customNativeAd(String adNumberId) {
        return new DNativeCustomAd(adNumberId);
    }

    public static DInterstitialAd interstitialAd(String adNumberId) {
        return new DInterstitialAd(adNumberId);
    }

    public static DInsertFullScreenAd insertFullScreenAd(String adNumberId) {
        return new DInsertFullScreenAd(adNumberId);
    }

    public static DRewardVideoAd rewardVideoAd(String adNumberId) {
        return new DRewardVideoAd(adNumberId);
    }

    public static DFullScreenVideoAd fullScreenVideoAd(String adNumberId) {
        return new DFullScreenVideoAd(adNumberId);
    }
}
