/*
 * Callbacks that FloatAdView and InterstitialAd invoke as an entrance loads, shows, and is clicked
 * or closed.
 */
package com.component.sdk.entry;

public interface OnEntranceAdListener {

    void onLoaded();

    void onLoadError(int code, String err);

    void onShow();

    void onClick();

    void onClose();


}
