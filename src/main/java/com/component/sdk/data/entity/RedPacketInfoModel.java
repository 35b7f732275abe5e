/*
 * Holds one nested configuration record for a red packet, reached through a single getter and
 * setter pair. The record is a mutable bean of seven plain fields with no validation or derived
 * values, so what a caller stores is exactly what it reads back.
 */
package com.component.sdk.data.entity;

public class RedPacketInfoModel {

    /**
     * Stays null until setAdvanceConfig is called, so callers of getAdvanceConfig must handle a
     * missing record.
     */
    private AdvanceConfigBean advanceConfig;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    /**
     * Nothing here assigns defaults, so a new instance reports id as null, showFlag as false and
     * orderIndex as 0 until its setters run.
     */
    public static class AdvanceConfigBean {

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
}
