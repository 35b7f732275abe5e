/*
 * Holds a result flag, an int coin amount, a grade string and two nested records, all read and
 * written through plain accessors with no logic between them. The two nested types have identical
 * fields, including createOn and updateOn typed as Object, but they are separate classes and
 * cannot be swapped. Nothing links result to coins or grade, so a false result with nonzero coins
 * is stored as given.
 */
package com.component.sdk.data.entity;

public class Seconds10Model {

    /**
     * result defaults to false, so an instance whose setter never runs reports isResult() as
     * false.
     */
    private boolean result;
    /**
     * Declared as an int, so it cannot hold a fractional amount; any value reaching setCoins is
     * already whole.
     */
    private int coins;
    /**
     * grade is an unconstrained string and starts as null.
     */
    private String grade;
    private AdvanceConfigBean advanceConfig;
    private PopupAdConfigBean popupAdConfig;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public PopupAdConfigBean getPopupAdConfig() {
        return popupAdConfig;
    }

    public void setPopupAdConfig(PopupAdConfigBean popupAdConfig) {
        this.popupAdConfig = popupAdConfig;
    }

    public static class AdvanceConfigBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;
        /**
         * createOn and updateOn are typed Object, so any value can be stored and callers must
         * check its runtime type before casting. A wrong cast throws ClassCastException.
         */
        private Object createOn;
        private Object updateOn;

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
    }

    /**
     * Has the same nine fields as AdvanceConfigBean but is a separate type; changing one leaves
     * the other as it is.
     */
    public static class PopupAdConfigBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;
        /**
         * As in AdvanceConfigBean, these Object fields return whatever was stored, and null by
         * default.
         */
        private Object createOn;
        private Object updateOn;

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
    }
}
