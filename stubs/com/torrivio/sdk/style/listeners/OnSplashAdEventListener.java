// STAND-IN for the ad SDK (not the project's code): see style.ad.AdLoadManager for when each event fires.
package com.torrivio.sdk.style.listeners;

public interface OnSplashAdEventListener {

    void onAdShowLoaded();

    void onAdShowLoadFail(int code, String msg);

    void onAdShow();

    void onAdTick(long millisUntilFinished);

    void onAdClick();

    void onAdClose();

    void onAdTimeOver();
}
