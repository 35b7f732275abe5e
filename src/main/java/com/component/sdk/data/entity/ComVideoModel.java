/*
 * Wraps a single ad-slot configuration. The outer class has only the advanceConfig field, which is
 * null until setAdvanceConfig runs. The nested bean stores seven fields without checks, so its
 * strings may be null or empty, and orderIndex and showFlag default to 0 and false.
 */
package com.component.sdk.data.entity;

public class ComVideoModel {

    private AdvanceConfigBean advanceConfig;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    /**
     * A distinct type from the same-named nested classes elsewhere in this package. An instance
     * built here cannot be passed where, for example, DailyCardInfoModel.AdvanceConfigBean is
     * expected.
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
