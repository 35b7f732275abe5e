/*
 * Holds a coin amount, an image string, a play state and one nested record. Each is exposed
 * through a plain getter and setter with no checks or derived values.
 */
package com.component.sdk.data.entity;

public class SlotMachineModel {

    private int coins;
    /**
     * goldImg is stored as an opaque string and starts as null.
     */
    private String goldImg;
    /**
     * playState is a raw int starting at 0; no constants here fix its meaning or range.
     */
    private int playState;
    private PopupAdConfigBean popupAdConfig;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getGoldImg() {
        return goldImg;
    }

    public void setGoldImg(String goldImg) {
        this.goldImg = goldImg;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    /**
     * Unlike the Seconds10Model record of the same simple name, this one has no createOn or
     * updateOn fields. The two types are therefore not interchangeable, and each is qualified by
     * its own outer class.
     */
    public static class PopupAdConfigBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        /**
         * orderIndex starts at 0 and is neither validated nor used for any ordering here.
         */
        private int orderIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }
    }
}
