package com.component.sdk.dialog;

import com.component.sdk.R;

/**
 * 版本5 大转盘 result dialog: the V4 prizes with the V5 layout and click-filter switch.
 */
public class AwardsWheelV5Dialog extends AwardsWheelV4Dialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cpt_awards_wheel_v5_layout;
    }

    @Override
    protected String getFilterKey() {
        return "ad_awards_wheel_v5_touchuan_switch";
    }
}
