package com.component.sdk.data.entity;

/**
 * Data holder with no checks. Setters store their arguments unchanged and accept null, so every
 * String getter here may return null.
 */
public class IphoneWheelModel {

    private String awardImg;

    private String bgImg;
    private String dialogCode;
    private String documents;
    private String prizeName;
    private String rewardName;
    /**
     * Kept as a raw int with no range check. Any value, including a negative one, is stored as
     * given.
     */
    private int rewardType;
    /**
     * This and informationFlowAdvert both start null and are set independently. Either, both or
     * neither may be present, so each needs its own null check.
     */
    private VideoAdvertBean videoAdvert;

    private InformationFlowAdvertBean informationFlowAdvert;
    /**
     * Defaults to 0 when never set, which reads the same as an explicit 0.
     */
    private int awardTimes;

    public String getAwardImg() {
        return awardImg;
    }

    public int getAwardTimes() {
        return awardTimes;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getDialogCode() {
        return dialogCode;
    }

    public String getDocuments() {
        return documents;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardType() {
        return rewardType;
    }

    public VideoAdvertBean getVideoAdvert() {
        return videoAdvert;
    }

    public InformationFlowAdvertBean getInformationFlowAdvert() {
        return informationFlowAdvert;
    }

    public void setAwardImg(String awardImg) {
        this.awardImg = awardImg;
    }

    public void setAwardTimes(int awardTimes) {
        this.awardTimes = awardTimes;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setDialogCode(String dialogCode) {
        this.dialogCode = dialogCode;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setVideoAdvert(VideoAdvertBean videoAdvert) {
        this.videoAdvert = videoAdvert;
    }

    public void setInformationFlowAdvert(InformationFlowAdvertBean informationFlowAdvert) {
        this.informationFlowAdvert = informationFlowAdvert;
    }

    /**
     * Has the same seven fields as InformationFlowAdvertBean, yet the two types share no supertype
     * besides Object. Code that handles both must be written for each type, or must copy fields
     * from one to the other.
     */
    public static class VideoAdvertBean {

        private String id;
        private String advertId;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;

        public String getId() {
            return id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertName() {
            return advertName;
        }

        /**
         * The "is" prefix follows the JavaBeans boolean getter rule, so bean-based tools see this
         * property as "showFlag".
         */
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

        public void setComponentId(String componentId) {
            this.componentId = componentId;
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

    public static class InformationFlowAdvertBean {

        private String id;
        private String advertId;
        private String componentId;
        private String advertName;
        private boolean showFlag;
        private int orderIndex;
        private String advertScene;

        public String getId() {
            return id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public String getComponentId() {
            return componentId;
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

        public void setComponentId(String componentId) {
            this.componentId = componentId;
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
