package com.component.sdk.data.entity;

/**
 * Plain holder with no logic. Every setter stores its argument unchecked, so negative counts, null
 * configs and any mix of values are kept exactly as given.
 */
public class IdiomLevelsModel {

    /**
     * Stays null until setAdvanceConfig is called. Callers of getAdvanceConfig must handle null
     * themselves.
     */
    private AdvanceConfigBean advanceConfig;
    private int coins;
    /**
     * Held as an int, so a fractional value such as 87.5 cannot be stored here.
     */
    private int correctRate;
    private int count;
    private PopupAdConfigBean popupAdConfig;
    private int doubleNum;
    /**
     * Defaults to false, and the int fields default to 0. An unset field therefore cannot be told
     * apart from one explicitly set to these values.
     */
    private boolean boxFlag;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public int getCoins() {
        return coins;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public int getCount() {
        return count;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public int getDoubleNum() {
        return doubleNum;
    }

    /**
     * The "is" prefix follows the JavaBeans rule for boolean getters, so bean-based tools see this
     * property as "boxFlag".
     */
    public boolean isBoxFlag() {
        return boxFlag;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public void setDoubleNum(int doubleNum) {
        this.doubleNum = doubleNum;
    }

    public void setBoxFlag(boolean boxFlag) {
        this.boxFlag = boxFlag;
    }

    /**
     * Has the same fields as PopupAdConfigBean but is a distinct type. An instance of one cannot
     * be passed where the other is expected. Each is also separate from the like-named nested
     * classes in the other models.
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
