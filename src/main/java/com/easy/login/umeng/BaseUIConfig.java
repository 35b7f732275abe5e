/*
 * Builds the one-tap page's UMAuthUIConfig from a UmengConfig and keeps the activity, helper and
 * callback for subclasses. init chooses the subclass, configAuthPage is left to it, and release
 * undoes what was registered on the helper.
 */
package com.easy.login.umeng;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * The auth page's common part: its look from the UmengConfig, and the view that switches to
 * another way of logging in. init picks the layout.
 */
public abstract class BaseUIConfig implements AuthPageConfig {

    /**
     * Public and set only by the constructor; subclasses read them when configuring the page.
     */
    public Activity mActivity;
    public UMVerifyHelper mAuthHelper;
    public UmengConfig umengConfig;
    public UmLoginCallBack umLoginCallBack;
    public UMAuthUIConfig umAuthUIConfig;

    public BaseUIConfig(Activity activity, UmengConfig config, UMVerifyHelper authHelper, UmLoginCallBack callBack) {
        mActivity = activity;
        umengConfig = config;
        mAuthHelper = authHelper;
        umLoginCallBack = callBack;
        // Only the look settings are read here; the auth key and showCustomAcc stay in umengConfig
        // for subclasses.
        umAuthUIConfig = new UMAuthUIConfig.Builder()
                .setSloganText(config.getSloganText())
                .setAppPrivacyOne(config.getAppPrivacyOneName(), config.getAppPrivacyOneUrl())
                .setAppPrivacyTwo(config.getAppPrivacyTwoName(), config.getAppPrivacyTwoUrl())
                .setVendorPrivacyPrefix(config.getVendorPrivacyPrefix())
                .setVendorPrivacySuffix(config.getVendorPrivacySuffix())
                .setProtocolGravity(config.getProtocolGravity())
                .setLogoImgPath(config.getLogoImgPath())
                .setPageBackgroundPath(config.getPageBackgroundPath())
                .setLogBtnBackgroundPath(config.getLogBtnBackgroundPath())
                .setWebNavColor(config.getWebNavColor())
                .create();
    }

    /**
     * Every type, including an unknown one, yields a FullPortConfig, because default shares its
     * case.
     */
    public static AuthPageConfig init(int type, Activity activity, UmengConfig config, UMVerifyHelper authHelper,
                                      UmLoginCallBack callBack) {
        switch (type) {
            case Constant.UI_TYPE.FULL_PORT:
            default:
                return new FullPortConfig(activity, config, authHelper, callBack);
        }
    }

    /**
     * The "other way" link, offsetY pixels below the login button.
     */
    protected View initSwitchView(int offsetY) {
        TextView switchView = new TextView(mActivity);
        switchView.setText("切换到其他方式");
        switchView.setTextColor(Color.parseColor("#3F51B5"));
        switchView.setGravity(Gravity.CENTER);
        // A negative offset is clamped, so offsetY -20 gives a top padding of 0 and the text sits
        // right under the button.
        switchView.setPadding(0, Math.max(offsetY, 0), 0, 0);
        return switchView;
    }

    @Override
    public void release() {
        // Clears the click listener and both the view-based and XML-based registrations, so a
        // later page starts with none of this page's additions.
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }
}
