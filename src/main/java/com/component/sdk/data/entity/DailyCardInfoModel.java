/*
 * Holds a base coin amount, a sign type code and one ad-slot configuration. Both ints start at 0,
 * are stored as given with no check against negative values, and no amount is computed from them
 * here. The nested bean is null until setAdvanceConfig runs, so its values cannot be read through
 * this model before then.
 */
package com.component.sdk.data.entity;

public class DailyCardInfoModel {

    /**
     * 基础金币
     */
    private int coins;
    /**
     * 领取类型
     */
    private int signType;
    /**
     * Holds this file's own AdvanceConfigBean type. setAdvanceConfig swaps the whole bean rather
     * than updating fields inside the current one.
     */
    private AdvanceConfigBean advanceConfig;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public int getCoins() {
        return coins;
    }

    public int getSignType() {
        return signType;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    /**
     * Static nested with seven fields; each getter returns the last value set, or null, 0 or false
     * if none was.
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
}
