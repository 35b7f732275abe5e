/*
 * Holds three integer reward settings and two ad-slot configurations as plain mutable fields.
 * conversionRate, rewardNum and rewardType are stored as given, start at 0, and have no range
 * check or derived value. The two nested beans start null and must be set before their fields can
 * be read. Each bean has seven fields and, unlike the ad-scene beans in AwardsWheelModelV6, has no
 * createOn or updateOn.
 */
package com.component.sdk.data.entity;

/**
 * Calling getAdvanceConfig().getAdvertId() before setAdvanceConfig throws NullPointerException,
 * because the field is null by default.
 */
public class BigRichManModel {

    private AdvanceConfigBean advanceConfig;
    /**
     * Stored as given. This class does no arithmetic with it, so rewardNum is not derived from it,
     * and an int cannot hold a fractional value such as 0.5.
     */
    private int conversionRate;
    private PopupAdConfigBean popupAdConfig;
    private int rewardNum;
    /**
     * A bare int code. Nothing here limits which values are valid, and an unset field reads 0.
     */
    private int rewardType;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public int getConversionRate() {
        return conversionRate;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public void setConversionRate(int conversionRate) {
        this.conversionRate = conversionRate;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Static nested, with the same simple name as the AdvanceConfigBean classes in ComNativeModel,
     * ComVideoModel and DailyCardInfoModel. These are different types, so code that uses more than
     * one must qualify the name, as in BigRichManModel.AdvanceConfigBean.
     */
    public static class AdvanceConfigBean {

        private String componentId;
        private String advertName;
        private String advertScene;
        private String id;
        private int orderIndex;
        private String advertId;
        private boolean showFlag;

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public String getId() {
            return id;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }

    /**
     * Same seven fields as AdvanceConfigBean but a separate type. The two configs are set and read
     * independently, and a value of one type cannot stand in for the other.
     */
    public static class PopupAdConfigBean {

        private String componentId;
        private String advertName;
        private String advertScene;
        private String id;
        private int orderIndex;
        private String advertId;
        private boolean showFlag;

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public String getId() {
            return id;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }
}
