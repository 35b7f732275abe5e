/*
 * Holds one ad slot's settings, the position and size of a view area as floats, and a flag for
 * whether scrolling should be watched. Each geometry value is its own field with nothing derived:
 * width is not computed from left and right, nor height from top and bottom. The setters can
 * therefore leave them inconsistent, for example left 10, right 110 and width 50. All floats start
 * at 0.0f and the ad bean at null.
 */
package com.component.sdk.data.entity;

public class ComNativeModel {

    /**
     * Typed as this file's own AdvanceConfigBean, not the one in the other models, even though the
     * field names match.
     */
    private AdvanceConfigBean informationAdvertScene;
    /***
     * 是否需要监听滚动
     */
    private boolean isSliding;
    private float bottom;
    private float height;
    /**
     * Stored with no bound, so a negative or very large value is kept as given.
     */
    private float scrolltop;
    private float left;
    private float top;
    private float right;
    private float width;

    public float getBottom() {
        return bottom;
    }

    public float getHeight() {
        return height;
    }

    public AdvanceConfigBean getInformationAdvertScene() {
        return informationAdvertScene;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getScrolltop() {
        return scrolltop;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public boolean isSliding() {
        return isSliding;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setInformationAdvertScene(AdvanceConfigBean informationAdvertScene) {
        this.informationAdvertScene = informationAdvertScene;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setScrolltop(float scrolltop) {
        this.scrolltop = scrolltop;
    }

    /**
     * Writes the isSliding field; the accessor pair is isSliding and setSliding, and the field
     * starts false.
     */
    public void setSliding(boolean sliding) {
        isSliding = sliding;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Same seven fields as the other models' AdvanceConfigBean classes, declared in a different
     * order, which has no effect on how they are read or written.
     */
    public static class AdvanceConfigBean {

        private String advertName;
        private String advertScene;
        private String componentId;
        private String id;
        private int orderIndex;
        private String advertId;
        private boolean showFlag;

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

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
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

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }
}
