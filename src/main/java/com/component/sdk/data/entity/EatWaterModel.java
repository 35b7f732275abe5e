/*
 * Holds a reward count and two advert-placement records. Each record is a static nested bean with
 * the same seven properties: component id, advert id, name, show flag, scene, order index and id.
 * Every class here is a plain mutable holder: setters store the given value without checks,
 * getters return it unchanged, and no field depends on another. Until a setter runs, numbers read
 * 0, flags read false and references are null, so callers must null-check both nested beans before
 * reading from them.
 */
package com.component.sdk.data.entity;

public class EatWaterModel {

    /**
     * Stored exactly as given, so zero and negative counts are accepted because no range check
     * exists.
     */
    private int rewardNumber;
    /**
     * Null until setPopupAdConfig runs; the getter hands back the same instance, so edits made
     * through it change this model too.
     */
    private PopupAdConfigBean popupAdConfig;
    /**
     * Also null on a new instance and shared by reference in the same way as popupAdConfig.
     */
    private AdvanceConfigBean advanceConfig;

    public int getRewardNumber() {
        return rewardNumber;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    /**
     * Static, so it can be created without an EatWaterModel. It has the same fields as
     * AdvanceConfigBean, but the two are separate types and neither can be assigned where the
     * other is expected.
     */
    public static class PopupAdConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
        /**
         * Primitive boolean, so an unset value reads as false rather than null.
         */
        private boolean showFlag;
        private String advertScene;
        /**
         * Defaults to 0; nothing in this class sorts or compares records by it.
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

    /**
     * Same shape as PopupAdConfigBean but a distinct class, so copying between them means setting
     * each field one by one.
     */
    public static class AdvanceConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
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
}
