// STAND-IN for the ad SDK (not the project's code): see style.ad.AdLoadManager for when each event fires.
package com.torrivio.sdk.style.listeners;

public interface OnVideoAdListener {

    void onAdShowLoaded();

    void onAdShowLoadFail(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onRewardVerify(boolean verify, String rewardContent);

    void onAdClose();
}
