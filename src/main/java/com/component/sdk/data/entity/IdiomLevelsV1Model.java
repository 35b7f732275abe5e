package com.component.sdk.data.entity;

/**
 * Holds no derived state. totalCoins is stored as set and is never recomputed from coins, so the
 * two values can disagree.
 */
public class IdiomLevelsV1Model {

    private AdvanceConfigBean advanceConfig;
    private int coins;
    private PopupAdConfigBean popupAdConfig;
    /**
     * A primitive boolean, so it reads false both when set to false and when never set.
     */
    private boolean result;
    private int totalCoins;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public int getCoins() {
        return coins;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    /**
     * The "is" prefix follows the JavaBeans boolean getter rule, so bean-based tools see this
     * property as "result".
     */
    public boolean isResult() {
        return result;
    }

    public int getTotalCoins() {
        return totalCoins;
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

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }

    /**
     * A separate type from IdiomLevelsModel.AdvanceConfigBean even though the fields match. Moving
     * values between the two means copying them field by field.
     */
    public static class AdvanceConfigBean {

        private String id;
        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;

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
    }

    /**
     * When nothing has been set, the String fields are null, showFlag is false and orderIndex is
     * 0.
     */
    public static class PopupAdConfigBean {

        private String id;
        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;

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
    }
}
