/*
 * Overrides the four hooks of the V3 result dialog: layout, click-filter key, prize image and
 * prize name. The show, double and countdown flow stays with the parent. The prize switches give
 * R02 to R06 their own art and names, and any other code, R01 included, takes the default branch.
 */
package com.component.sdk.dialog;

import com.component.sdk.R;

/**
 * 版本4 大转盘 result dialog: the V3 flow with the V4 layout, the hero-skin prizes and its own
 * click-filter switch.
 */
public class AwardsWheelV4Dialog extends AwardsWheelV3Dialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cpt_awards_wheel_v4_layout;
    }

    @Override
    protected String getFilterKey() {
        return "ad_awards_wheel_v4_touchuan_switch";
    }

    @Override
    protected int getAwardsImg(String awardCode) {
        // Unknown codes get R01's image, in line with the parent, which counts owned fragments
        // under R01 for any code it doesn't match.
        switch (awardCode) {
            case "R02":
                return R.drawable.award2;
            case "R03":
                return R.drawable.award3;
            case "R04":
                return R.drawable.award4;
            case "R05":
                return R.drawable.award5;
            case "R06":
                return R.drawable.award6;
            default:
                return R.drawable.img_cpt_aw_r01_v4;
        }
    }

    @Override
    protected String getAwardsName(String awardCode) {
        switch (awardCode) {
            case "R02":
                return "后羿·黄金射手座";
            case "R03":
                return "孙悟空·地狱火";
            case "R04":
                return "孙尚香·末日机甲";
            case "R05":
                return "鲁班七号·电玩小子";
            case "R06":
                return "安琪拉·心灵骇客";
            default:
                // This default name serves R01 and any code outside R02 to R06.
                return "iQoo7";
        }
    }
}
