// STAND-IN for the ad SDK (not the project's code): see style.ad.AdLoadManager for when each event fires.
package com.torrivio.sdk.style.listeners;

import android.view.View;

import com.torrivio.sdk.data.entity.NativeCustomAdInfo;

public interface OnNativeCustomAdListener {

    void onAdLoaded();

    void onAdLoadFail(int code, String msg);

    void onRenderView(View view, NativeCustomAdInfo adInfo);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
