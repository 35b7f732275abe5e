/*
 * Groups award data with a component code, a scene code and four advert-placement records.
 * AwardDataBean keeps counts as ints, and keeps names, indexes, ids and images as four separate
 * string lists. Nothing keeps those lists the same length or in step. The four placement beans
 * share one shape, except that PopDetailsBean and ReceivePrizeBean type advertName as Object
 * instead of String. Accessors store and return values directly, so a fresh instance yields null
 * references, zeros and false.
 */
package com.component.sdk.data.entity;

import java.util.List;

public class EggInfoModel {

    private AwardDataBean awardData;
    private String componentCode;
    private InforFilowBean inforFilow;
    /**
     * Unlike its siblings, this field name starts with a capital P, while its accessors are
     * getPopDetails and setPopDetails. Code that reads fields by name must use the capitalized
     * spelling.
     */
    private PopDetailsBean PopDetails;
    private ReceivePrizeBean receivePrize;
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

    public InforFilowBean getInforFilow() {
        return inforFilow;
    }

    public void setInforFilow(InforFilowBean inforFilow) {
        this.inforFilow = inforFilow;
    }

    public PopDetailsBean getPopDetails() {
        return PopDetails;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what assigns the
     * field instead of the parameter to itself.
     */
    public void setPopDetails(PopDetailsBean PopDetails) {
        this.PopDetails = PopDetails;
    }

    public ReceivePrizeBean getReceivePrize() {
        return receivePrize;
    }

    public void setReceivePrize(ReceivePrizeBean receivePrize) {
        this.receivePrize = receivePrize;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * Static holder separate from EggInfoV2Model.AwardDataBean, which adds coin and rate fields,
     * so the two cannot be used in place of each other.
     */
    public static class AwardDataBean {

        /**
         * Plain int; no setter limits it or links it to the size of the lists below.
         */
        private int awardTimes;
        /**
         * Held as an int, not a boolean, and this class gives no meaning to any particular value.
         */
        private int freeReceiveStatus;
        /**
         * Each of the four lists is an independent reference, and no code checks their lengths
         * against each other.
         */
        private List<String> awardName;
        private List<String> index;
        private List<String> awardId;
        private List<String> awardImg;

        public int getAwardTimes() {
            return awardTimes;
        }

        public void setAwardTimes(int awardTimes) {
            this.awardTimes = awardTimes;
        }

        public int getFreeReceiveStatus() {
            return freeReceiveStatus;
        }

        public void setFreeReceiveStatus(int freeReceiveStatus) {
            this.freeReceiveStatus = freeReceiveStatus;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes items changes this
         * model's state.
         */
        public List<String> getAwardName() {
            return awardName;
        }

        /**
         * Keeps the caller's list without copying, so later changes to that list show through
         * getAwardName; passing null stores null.
         */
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

        public void setAwardImg(List<String> awardImg) {
            this.awardImg = awardImg;
        }
    }

    /**
     * Has the same seven properties as the other placement beans in this file but is a distinct
     * type; advertName is a String here.
     */
    public static class InforFilowBean {

        private String componentId;
        private String advertId;
        private String advertName;
        /**
         * False on a new instance, because a primitive boolean cannot be null.
         */
        private boolean showFlag;
        private String advertScene;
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
     * Here advertName is declared Object, so a reader must check its runtime type before treating
     * it as text.
     */
    public static class PopDetailsBean {

        private String componentId;
        private String advertId;
        private Object advertName;
        private boolean showFlag;
        private String advertScene;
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

        /**
         * Returns the stored value without conversion; casting it to String throws
         * ClassCastException if a non-String was set.
         */
        public Object getAdvertName() {
            return advertName;
        }

        public void setAdvertName(Object advertName) {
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
     * Matches PopDetailsBean field for field, including the Object-typed advertName, yet the two
     * classes are unrelated types.
     */
    public static class ReceivePrizeBean {

        private String componentId;
        private String advertId;
        private Object advertName;
        private boolean showFlag;
        private String advertScene;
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

        /**
         * Same rule as PopDetailsBean: the result may be any object or null, so check its type
         * before use.
         */
        public Object getAdvertName() {
            return advertName;
        }

        public void setAdvertName(Object advertName) {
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
