package com.component.sdk.data.entity;

import com.component.sdk.data.entity.AddTimesAdvertScene.AdvertSceneBean;

import java.util.List;

/**
 * Draw result the multi-prize wheel pages (V1 to V5) hand to rewardDialog: the ad scenes of the
 * result dialog, the draws left, the prizes of this draw and the prize fragments owned so far.
 */
public class AwardsWheelModel {

    /**
     * true: the dialog gives way to an interstitial (mystery box scene)
     */
    private boolean rewardAdvertFlag;
    private AdvertSceneBean doubleGetAdvertScene;
    private AdvertSceneBean mysteryBoxAdvertScene;
    private AdvertSceneBean informationAdvertScene;
    private int drawTimes;
    private List<DrawAwardBean> drawAward;
    private OwnAwardBean ownAward;

    public boolean isRewardAdvertFlag() {
        return rewardAdvertFlag;
    }

    public AdvertSceneBean getDoubleGetAdvertScene() {
        return doubleGetAdvertScene;
    }

    public AdvertSceneBean getMysteryBoxAdvertScene() {
        return mysteryBoxAdvertScene;
    }

    public AdvertSceneBean getInformationAdvertScene() {
        return informationAdvertScene;
    }

    public int getDrawTimes() {
        return drawTimes;
    }

    public List<DrawAwardBean> getDrawAward() {
        return drawAward;
    }

    public OwnAwardBean getOwnAward() {
        return ownAward;
    }

    /**
     * A prize of this draw: its code (R01 to R06) and how many fragments were drawn.
     */
    public static class DrawAwardBean {
        private String code;
        private int count;

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Fragments owned per prize code, as decimal strings.
     */
    public static class OwnAwardBean {
        private String R01;
        private String R02;
        private String R03;
        private String R04;
        private String R05;
        private String R06;

        public String getR01() {
            return R01;
        }

        public String getR02() {
            return R02;
        }

        public String getR03() {
            return R03;
        }

        public String getR04() {
            return R04;
        }

        public String getR05() {
            return R05;
        }

        public String getR06() {
            return R06;
        }
    }
}
