// STAND-IN for the ad SDK (not the project's code): see style.ad.AdLoadManager for when each event fires.
package com.torrivio.sdk.style.listeners;

public interface OnAdRequestListener {

    void onAdLoaded();

    void onAdLoadFail(int code, String msg);
}
