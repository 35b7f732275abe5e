/*
 * Holds two strings, one for the close sound and one for the open sound, each null until set and
 * returned exactly as stored.
 */
package com.component.sdk.data.entity;

public class SoundHandleModel {

    private String closeSound;
    private String openSound;

    public String getCloseSound() {
        return closeSound;
    }

    public void setCloseSound(String closeSound) {
        this.closeSound = closeSound;
    }

    public String getOpenSound() {
        return openSound;
    }

    public void setOpenSound(String openSound) {
        this.openSound = openSound;
    }
}
