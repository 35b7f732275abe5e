/*
 * Pairs a coin count with two advert-placement records. Each record is a static nested bean with
 * seven properties: component id, advert id, name, show flag, scene, order index and id. Unlike
 * the beans in EggInfoV2Model and FruitMachineModel, these carry no createOn or updateOn.
 * Accessors store and return values directly, so a new instance reads coins as 0 and both beans as
 * null.
 */
package com.component.sdk.data.entity;

public class GoldenEggModel {

    private AdvanceConfigBean advanceConfig;
    /**
     * Stored as given with no range check; 0 until set.
     */
    private int coins;
    private PopupAdConfigBean popupAdConfig;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    /**
     * Keeps the passed reference, so later changes to that bean are visible through
     * getAdvanceConfig.
     */
    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    /**
     * Distinct from the identically shaped PopupAdConfigBean and from the same-named classes in
     * the sibling models, so moving data between them requires copying each field.
     */
    public static class AdvanceConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
        /**
         * Primitive boolean, so it reads false until set.
         */
        private boolean showFlag;
        private String advertScene;
        private int orderIndex;
        private String id;

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Same seven properties as AdvanceConfigBean above; only the type differs.
     */
    public static class PopupAdConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private String advertScene;
        /**
         * Defaults to 0, and this class does not use it for any ordering.
         */
        private int orderIndex;
        private String id;

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
