// STAND-IN for the ad SDK (not the project's code): one image of a custom native ad.
package com.torrivio.sdk.data.entity;

public class AdImage {

    private final String imageUrl;

    public AdImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
