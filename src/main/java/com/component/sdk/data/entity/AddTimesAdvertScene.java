package com.component.sdk.data.entity;

/**
 * The page's request for a video that earns more draws: {"addTimesAdvertScene": {"advertId": ..,
 * "showFlag": ..}}.
 */
public class AddTimesAdvertScene {

    private AddTimesAdvertSceneBean addTimesAdvertScene;

    public AddTimesAdvertSceneBean getAddTimesAdvertScene() {
        return addTimesAdvertScene;
    }

    public static class AddTimesAdvertSceneBean {
        private String advertId;
        private boolean showFlag;

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }
    }
}
