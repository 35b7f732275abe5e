/*
 * Groups two nested advert records with three int amounts: accountGold, rewardGold and
 * exchangeRate. Each member only reads or writes its own field, so no amount is derived from
 * another and exchangeRate is not applied to either gold value here. The two nested types share
 * nine fields, with createOn and updateOn typed as String rather than the Object used in
 * Seconds10Model.
 */
package com.component.sdk.data.entity;

public class TaskCenterModel {

    /**
     * Both nested references start as null. The setters store the caller's object, so later
     * changes to that object show through the getter.
     */
    private InformationFlowAdvertBean informationFlowAdvert;
    private VideoAdvertBean videoAdvert;
    /**
     * All three amounts are ints starting at 0. Nothing here rejects an exchangeRate of 0 or a
     * negative gold value; an int division by a zero rate elsewhere would throw
     * ArithmeticException.
     */
    private int accountGold;
    private int rewardGold;
    private int exchangeRate;

    public InformationFlowAdvertBean getInformationFlowAdvert() {
        return informationFlowAdvert;
    }

    public void setInformationFlowAdvert(InformationFlowAdvertBean informationFlowAdvert) {
        this.informationFlowAdvert = informationFlowAdvert;
    }

    public VideoAdvertBean getVideoAdvert() {
        return videoAdvert;
    }

    public void setVideoAdvert(VideoAdvertBean videoAdvert) {
        this.videoAdvert = videoAdvert;
    }

    public int getAccountGold() {
        return accountGold;
    }

    public void setAccountGold(int accountGold) {
        this.accountGold = accountGold;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public static class InformationFlowAdvertBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;
        /**
         * createOn and updateOn are kept as raw strings with no parsing or format check, so any
         * text is stored as passed.
         */
        private String createOn;
        private String updateOn;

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

        public String getCreateOn() {
            return createOn;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public String getUpdateOn() {
            return updateOn;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
        }
    }

    /**
     * Has the same fields as InformationFlowAdvertBean but is a separate type. A record read from
     * getVideoAdvert cannot be passed to setInformationFlowAdvert.
     */
    public static class VideoAdvertBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        /**
         * orderIndex starts at 0 and showFlag at false until their setters run.
         */
        private int orderIndex;
        private String createOn;
        private String updateOn;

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

        public String getCreateOn() {
            return createOn;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public String getUpdateOn() {
            return updateOn;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
        }
    }
}
