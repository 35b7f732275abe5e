// STAND-IN for the ad SDK (not the project's code): see style.ad.AdLoadManager for when each event fires.
package com.torrivio.sdk.style.listeners;

import android.view.View;

public interface OnAdEventListener {

    void onAdShowLoaded();

    void onAdShowLoadFail(int code, String msg);

    void onRenderSuccess(View view);

    void onRenderFail(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
