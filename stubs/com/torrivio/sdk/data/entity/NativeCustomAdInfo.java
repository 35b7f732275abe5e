// STAND-IN for the ad SDK (not the project's code): what a custom native ad hands the app to
// render; the placeholder has no icon, logo or download.
package com.torrivio.sdk.data.entity;

import android.graphics.Bitmap;

import java.util.List;

public class NativeCustomAdInfo {

    private String title;
    private String descriptionText;
    private int materialType;
    private List<AdImage> adImageList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getIconUrl() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getInteractionType() {
        return 0;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public List<AdImage> getAdImageList() {
        return adImageList;
    }

    public void setAdImageList(List<AdImage> adImageList) {
        this.adImageList = adImageList;
    }
}
