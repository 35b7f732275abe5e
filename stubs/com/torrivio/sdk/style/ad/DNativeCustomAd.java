// STAND-IN for the ad SDK (not the project's code): see BaseStyleAd; the app's custom view goes
// into the container with the placeholder in its media view.
package com.torrivio.sdk.style.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;

import java.util.List;

public class DNativeCustomAd extends BaseRequestAndShowAd<OnNativeCustomAdListener> {

    public DNativeCustomAd(String adNumberId) {
        super(adNumberId);
    }

    public DNativeCustomAd setClickViewList(List<View> clickViews) {
        mAdLoadManager.clickViews = clickViews;
        return this;
    }

    public DNativeCustomAd setCustomView(ViewGroup customView) {
        mAdLoadManager.customView = customView;
        return this;
    }

    public DNativeCustomAd setDislikeView(ImageView dislikeView) {
        mAdLoadManager.dislikeView = dislikeView;
        return this;
    }

    public DNativeCustomAd setAdMediaView(ViewGroup mediaView) {
        mAdLoadManager.mediaView = mediaView;
        return this;
    }
}
