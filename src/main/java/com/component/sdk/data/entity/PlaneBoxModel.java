package com.component.sdk.data.entity;

/**
 * Data holder with no logic. Setters store their values unchecked, and the two config beans may
 * each be null.
 */
public class PlaneBoxModel {

    private AdvanceConfigBean advanceConfig;
    private int coins;
    private PopupAdConfigBean popupAdConfig;
    /**
     * An int with no lower bound. A negative value is stored as given, and a model that was never
     * set reads 0.
     */
    private int remainTimes;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public int getCoins() {
        return coins;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    /**
     * A separate type from OpenCardModel.AdvanceConfigBean even though the fields are identical.
     * Values cannot move between the two without copying.
     */
    public static class AdvanceConfigBean {

        private String id;
        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;
        /**
         * Typed as Object, so callers must check the runtime type before casting. A wrong cast
         * throws ClassCastException.
         */
        private Object createOn;
        private Object updateOn;

        public String getId() {
            return id;
        }

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertId() {
            return advertId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        /**
         * Returns the stored reference itself, not a copy.
         */
        public Object getCreateOn() {
            return createOn;
        }

        public Object getUpdateOn() {
            return updateOn;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setCreateOn(Object createOn) {
            this.createOn = createOn;
        }

        public void setUpdateOn(Object updateOn) {
            this.updateOn = updateOn;
        }
    }

    /**
     * The same field layout and Object-typed timestamps as AdvanceConfigBean, but an unrelated
     * type.
     */
    public static class PopupAdConfigBean {

        private String id;
        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;
        private Object createOn;
        private Object updateOn;

        public String getId() {
            return id;
        }

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertId() {
            return advertId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public Object getCreateOn() {
            return createOn;
        }

        public Object getUpdateOn() {
            return updateOn;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setCreateOn(Object createOn) {
            this.createOn = createOn;
        }

        public void setUpdateOn(Object updateOn) {
            this.updateOn = updateOn;
        }
    }
}
