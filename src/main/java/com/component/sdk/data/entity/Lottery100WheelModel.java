package com.component.sdk.data.entity;

/**
 * Data holder. The gold amounts are independent ints, and nothing keeps accountGold, rewardGold
 * and doubleGold consistent with each other.
 */
public class Lottery100WheelModel {

    private int accountGold;
    private int doubleGold;
    /**
     * Integer only, so a value like 1.5 cannot be stored. Any fraction must be dropped or scaled
     * before calling the setter.
     */
    private int exchangeRate;
    private InformationFlowAdvertBean informationFlowAdvert;
    /**
     * Stored as a String, not a boolean. Its text is kept as given, and callers must compare or
     * parse it themselves. It is null if never set.
     */
    private String renderIsAutoLottery;
    private int rewardGold;
    /**
     * Free text with no check against any fixed set of values. It is null if never set.
     */
    private String type;
    private VideoAdvertBean videoAdvert;

    public int getAccountGold() {
        return accountGold;
    }

    public int getDoubleGold() {
        return doubleGold;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public InformationFlowAdvertBean getInformationFlowAdvert() {
        return informationFlowAdvert;
    }

    public String getRenderIsAutoLottery() {
        return renderIsAutoLottery;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public String getType() {
        return type;
    }

    public VideoAdvertBean getVideoAdvert() {
        return videoAdvert;
    }

    public void setAccountGold(int accountGold) {
        this.accountGold = accountGold;
    }

    public void setDoubleGold(int doubleGold) {
        this.doubleGold = doubleGold;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setInformationFlowAdvert(InformationFlowAdvertBean informationFlowAdvert) {
        this.informationFlowAdvert = informationFlowAdvert;
    }

    public void setRenderIsAutoLottery(String renderIsAutoLottery) {
        this.renderIsAutoLottery = renderIsAutoLottery;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoAdvert(VideoAdvertBean videoAdvert) {
        this.videoAdvert = videoAdvert;
    }

    /**
     * Unlike most advert beans in these models, this one also carries createOn and updateOn. They
     * are plain Strings, stored as text and never parsed.
     */
    public static class InformationFlowAdvertBean {

        private String id;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;
        private String createOn;
        private String updateOn;
        private String componentId;

        public String getId() {
            return id;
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

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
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

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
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
     * A separate type from InformationFlowAdvertBean above despite the matching fields. Values
     * cannot be assigned across the two without copying.
     */
    public static class VideoAdvertBean {

        private String id;
        private String componentId;
        private String advertId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;
        private String createOn;
        private String updateOn;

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

        public String getCreateOn() {
            return createOn;
        }

        public String getUpdateOn() {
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

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
        }
    }
}
