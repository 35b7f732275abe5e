package com.component.sdk.dialog;

import com.component.sdk.R;

/**
 * 版本3 大转盘 (clay skin) result dialog: the V3 dialog with the clay layout.
 */
public class AwardsWheelV3ClayDialog extends AwardsWheelV3Dialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cpt_awards_wheel_v3_clay_layout;
    }
}
