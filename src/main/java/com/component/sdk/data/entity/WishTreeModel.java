/*
 * Plain data holder for one advert configuration record. The outer class only carries a single
 * AdvanceConfigBean. The nested bean keeps an advert id, name, scene, component id, record id, an
 * order index and a show flag, each exposed through a matching getter and setter with no
 * validation or derived logic.
 */
package com.component.sdk.data.entity;

public class WishTreeModel {
    /**
     * Null until setAdvanceConfig is called, so callers reading through getAdvanceConfig must
     * handle a missing bean.
     */
    private AdvanceConfigBean advanceConfig;

    public AdvanceConfigBean getAdvanceConfig() {
        return advanceConfig;
    }

    public void setAdvanceConfig(AdvanceConfigBean advanceConfig) {
        this.advanceConfig = advanceConfig;
    }

    /**
     * Static nested so it can be created and filled without an outer WishTreeModel instance; it
     * holds values only and never checks them.
     */
    public static class AdvanceConfigBean {
        private String advertId;
        private String advertName;
        private String advertScene;
        private String componentId;
        private String id;

        public String getAdvertId() {
            return advertId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public String getComponentId() {
            return componentId;
        }

        public String getId() {
            return id;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        /**
         * Declared after the getters that read them, which Java allows; when never set, these
         * default to 0 and false.
         */
        private int orderIndex;
        private boolean showFlag;

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }
}
