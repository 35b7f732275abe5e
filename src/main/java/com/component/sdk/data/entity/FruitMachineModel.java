/*
 * Holds five int values (strengthVal, coins, remainTimes, type and level), a success flag and two
 * advert-placement records. The placement beans include Object-typed createOn and updateOn fields.
 * The int fields are independent: setting remainTimes or coins changes nothing else, and no setter
 * rejects negative values. Both nested beans start as null, so readers must guard them before
 * dereferencing.
 */
package com.component.sdk.data.entity;

public class FruitMachineModel {

    private PopupAdConfigBean popupAdConfig;
    /**
     * Stored exactly as passed; this class neither caps it nor adjusts it when other fields
     * change.
     */
    private int strengthVal;
    private int coins;
    /**
     * Nothing here decrements it or stops it from going below zero; callers own that logic.
     */
    private int remainTimes;
    /**
     * Plain int code; this class attaches no meaning to its values.
     */
    private int type;
    private AdvanceConfigBean advanceConfig;
    private int level;
    /**
     * The field is named isSuccess, but its accessors are isSuccess() and setSuccess(boolean).
     * Under JavaBeans naming the property is therefore "success", while code that reads fields
     * directly sees "isSuccess".
     */
    private boolean isSuccess;

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public int getStrengthVal() {
        return strengthVal;
    }

    public void setStrengthVal(int strengthVal) {
        this.strengthVal = strengthVal;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * The parameter is named success, so the field can be assigned without the this. qualifier.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Same nine properties as AdvanceConfigBean below, yet a separate type that cannot be assigned
     * to it.
     */
    public static class PopupAdConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private String advertScene;
        /**
         * Object-typed, so the value keeps its runtime type and needs a type check before use.
         */
        private Object createOn;
        private Object updateOn;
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

        public Object getCreateOn() {
            return createOn;
        }

        public void setCreateOn(Object createOn) {
            this.createOn = createOn;
        }

        public Object getUpdateOn() {
            return updateOn;
        }

        public void setUpdateOn(Object updateOn) {
            this.updateOn = updateOn;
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
     * Mirrors PopupAdConfigBean field for field, including createOn and updateOn typed as Object.
     */
    public static class AdvanceConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private String advertScene;
        private Object createOn;
        private Object updateOn;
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

        /**
         * Returns the stored object as is, which may be null on a new instance.
         */
        public Object getCreateOn() {
            return createOn;
        }

        public void setCreateOn(Object createOn) {
            this.createOn = createOn;
        }

        public Object getUpdateOn() {
            return updateOn;
        }

        public void setUpdateOn(Object updateOn) {
            this.updateOn = updateOn;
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
