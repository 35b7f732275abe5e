package com.component.sdk.data.entity;

/**
 * The page's request for a video that earns more draws: {"addTimesAdvertScene": {"advertId": ..,
 * "showFlag": ..}}.
 */
public class AddTimesAdvertScene {

    private AdvertSceneBean addTimesAdvertScene;

    public AdvertSceneBean getAddTimesAdvertScene() {
        return addTimesAdvertScene;
    }

    /**
     * One ad scene of the component: the ad id and whether it is switched on. The wheel and
     * answer-for-coins models hold their scenes in it too.
     */
    public static class AdvertSceneBean {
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
