package com.component.sdk.data.entity;

import com.component.sdk.data.entity.AddTimesAdvertScene.AdvertSceneBean;

/**
 * What the answer-for-coins page hands to its reward and error dialogs: the coins won, the
 * account's coins and their exchange rate, why the answer failed, the revive state and the ad
 * scenes.
 */
public class AnswerCoinsModel {

    private int gold;
    private int totalGold;
    private int exchangeRate;
    /**
     * Why the error dialog opens: "answer" (wrong answer) or "time" (time is up).
     */
    private String type;
    private BaseInfoDataBean baseInfoData;
    private AdvertSceneBean informationAdvertScene;
    private AdvertSceneBean videoAdvertScene;

    public int getGold() {
        return gold;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getType() {
        return type;
    }

    public BaseInfoDataBean getBaseInfoData() {
        return baseInfoData;
    }

    public AdvertSceneBean getInformationAdvertScene() {
        return informationAdvertScene;
    }

    public AdvertSceneBean getVideoAdvertScene() {
        return videoAdvertScene;
    }

    public static class BaseInfoDataBean {
        private WrongVoBean wrongVo;

        public WrongVoBean getWrongVo() {
            return wrongVo;
        }
    }

    /**
     * Revive state after a wrong answer: the revives left and the button to show (1 revive card,
     * 2 video revive, 3 continue by video, 4 come back tomorrow).
     */
    public static class WrongVoBean {
        private int remainTimes;
        private int buttonStatus;

        public int getRemainTimes() {
            return remainTimes;
        }

        public int getButtonStatus() {
            return buttonStatus;
        }
    }
}
