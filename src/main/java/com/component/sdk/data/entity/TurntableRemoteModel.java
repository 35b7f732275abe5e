/*
 * Describes one turntable prize: two image strings, a name, a count and a type, plus a nested
 * advert record. The accessors are plain field reads and writes, so rewardNum and rewardType carry
 * no checks or units here. Both nested types declare the same seven plain fields without createOn
 * or updateOn.
 */
package com.component.sdk.data.entity;

public class TurntableRemoteModel {

    /**
     * prizeImg and prizeBg are opaque strings, null until set.
     */
    private String prizeImg;
    private String prizeBg;
    private String rewardName;
    /**
     * rewardNum and rewardType are raw ints starting at 0; zero or negative values are stored
     * without complaint.
     */
    private int rewardNum;
    private int rewardType;
    /**
     * Starts as null; getInformationFlowAdvert returns exactly the object last passed to the
     * setter, or null if none was.
     */
    private InformationFlowAdvertBean informationFlowAdvert;

    public InformationFlowAdvertBean getInformationFlowAdvert() {
        return informationFlowAdvert;
    }

    public String getPrizeBg() {
        return prizeBg;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setInformationFlowAdvert(InformationFlowAdvertBean informationFlowAdvert) {
        this.informationFlowAdvert = informationFlowAdvert;
    }

    public void setPrizeBg(String prizeBg) {
        this.prizeBg = prizeBg;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Has the same seven fields as InformationFlowAdvertBean below but remains a distinct class.
     * Until set, its instances read id as null, showFlag as false and orderIndex as 0.
     */
    public static class VideoAdvertBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;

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
    }

    /**
     * Shares its simple name with TaskCenterModel.InformationFlowAdvertBean but lacks that type's
     * createOn and updateOn fields, so the two cannot be used in place of each other.
     */
    public static class InformationFlowAdvertBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        /**
         * orderIndex is stored as given; nothing here compares or sorts records by it.
         */
        private int orderIndex;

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
    }
}
