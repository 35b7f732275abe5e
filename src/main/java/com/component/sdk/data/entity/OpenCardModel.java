package com.component.sdk.data.entity;

/**
 * Data holder. The int fields default to 0 and the object fields to null until their setters run.
 */
public class OpenCardModel {

    private AdvanceConfigBean advanceConfig;
    /**
     * Stored as a String. Nothing in this class runs it or checks its content.
     */
    private String closeFn;
    private int coins;
    /**
     * Nothing ties this to coins. For example, coins is not computed as coins times multiple here;
     * both are stored exactly as set.
     */
    private int multiple;
    private PopupAdConfigBean popupAdConfig;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public String getCloseFn() {
        return closeFn;
    }

    public int getCoins() {
        return coins;
    }

    public int getMultiple() {
        return multiple;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public void setCloseFn(String closeFn) {
        this.closeFn = closeFn;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public static class AdvanceConfigBean {

        private String id;
        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;
        /**
         * Typed as Object, so whatever is assigned keeps its own runtime type. A reader must check
         * the type with instanceof before casting, or a wrong cast throws ClassCastException.
         * Lottery100WheelModel declares same-named fields as String instead.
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
         * Returns the stored reference itself, so changes made through a mutable returned object
         * are seen by this bean.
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
     * Same shape as AdvanceConfigBean above, including the Object-typed timestamps, but a distinct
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
