/*
 * Carries award data, a component code, a scene code and two advert-placement records. Its
 * AwardDataBean extends the award fields of EggInfoModel with int coins, total coins, award type
 * and exchange rate, alongside the same four string lists. Both placement beans add createOn and
 * updateOn, typed Object, to the common seven properties. Accessors only store and return values,
 * with no copying, no checks and no links between fields.
 */
package com.component.sdk.data.entity;

import java.util.List;

public class EggInfoV2Model {

    private AwardDataBean awardData;
    private String componentCode;
    /**
     * Spelled reviceAdConfig, and its accessors use the same spelling, so any lookup by property
     * name must match it exactly.
     */
    private ReviceAdConfigBean reviceAdConfig;
    private PopupAdConfigBean popupAdConfig;
    private String sceneCode;

    public AwardDataBean getAwardData() {
        return awardData;
    }

    public void setAwardData(AwardDataBean awardData) {
        this.awardData = awardData;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public void setComponentCode(String componentCode) {
        this.componentCode = componentCode;
    }

    public ReviceAdConfigBean getReviceAdConfig() {
        return reviceAdConfig;
    }

    public void setReviceAdConfig(ReviceAdConfigBean reviceAdConfig) {
        this.reviceAdConfig = reviceAdConfig;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public static class AwardDataBean {

        /**
         * coins and totalCoins are independent ints. Nothing here derives one from the other or
         * from exchangeRate, so a caller that needs them consistent must set each one.
         */
        private int coins;
        /**
         * Plain int code with no enumeration attached in this class; any value is accepted.
         */
        private int awardType;
        private int awardTimes;
        private int totalCoins;
        /**
         * Stored as an int, so it cannot hold a fraction. A caller dividing by it with int
         * operands gets a truncated result, and a zero value makes such a division throw
         * ArithmeticException.
         */
        private int exchangeRate;
        private int freeReceiveStatus;
        /**
         * The four lists are separate references, and their lengths are not checked against each
         * other or against awardTimes.
         */
        private List<String> awardName;
        private List<String> index;
        private List<String> awardId;
        private List<String> awardImg;

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public int getAwardType() {
            return awardType;
        }

        public void setAwardType(int awardType) {
            this.awardType = awardType;
        }

        public int getAwardTimes() {
            return awardTimes;
        }

        public void setAwardTimes(int awardTimes) {
            this.awardTimes = awardTimes;
        }

        public int getTotalCoins() {
            return totalCoins;
        }

        public void setTotalCoins(int totalCoins) {
            this.totalCoins = totalCoins;
        }

        public int getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(int exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public int getFreeReceiveStatus() {
            return freeReceiveStatus;
        }

        public void setFreeReceiveStatus(int freeReceiveStatus) {
            this.freeReceiveStatus = freeReceiveStatus;
        }

        /**
         * Returns the live list, not a copy, so mutations by the caller persist in this model.
         */
        public List<String> getAwardName() {
            return awardName;
        }

        public void setAwardName(List<String> awardName) {
            this.awardName = awardName;
        }

        public List<String> getIndex() {
            return index;
        }

        public void setIndex(List<String> index) {
            this.index = index;
        }

        public List<String> getAwardId() {
            return awardId;
        }

        public void setAwardId(List<String> awardId) {
            this.awardId = awardId;
        }

        public List<String> getAwardImg() {
            return awardImg;
        }

        /**
         * Stores the reference as passed, and null is accepted.
         */
        public void setAwardImg(List<String> awardImg) {
            this.awardImg = awardImg;
        }
    }

    /**
     * Static nested type distinct from PopupAdConfigBean below despite having identical fields.
     */
    public static class ReviceAdConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private String advertScene;
        /**
         * Typed Object, so the value keeps whatever runtime type it was given; callers must
         * inspect it before using it as a date or number.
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

        /**
         * Returns the stored object unchanged, with no parsing or conversion.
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

    /**
     * Same nine properties as ReviceAdConfigBean, including the two Object-typed fields, but a
     * separate class.
     */
    public static class PopupAdConfigBean {

        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private String advertScene;
        private Object createOn;
        private Object updateOn;
        /**
         * Defaults to 0 when never set, and nothing here orders records by it.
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

        public Object getCreateOn() {
            return createOn;
        }

        public void setCreateOn(Object createOn) {
            this.createOn = createOn;
        }

        /**
         * Like createOn, the result may be null or any type.
         */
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
