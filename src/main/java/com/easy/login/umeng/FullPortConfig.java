/*
 * Sets up a full-screen portrait one-tap login authorization page on the UMVerifyHelper and other
 * state handed to BaseUIConfig through the constructor. configAuthPage installs a click listener
 * that parses each event's JSON payload and reacts by event code. It then clears earlier custom
 * registrations, optionally adds a view for switching to another login method, and finally applies
 * umAuthUIConfig.
 */
package com.easy.login.umeng;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig extends BaseUIConfig{
    private final String TAG = "全屏竖屏样式";

    @Override
    public void configAuthPage() {
        mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener(){
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                try {
                    // Parsing happens before the switch, so a malformed payload skips every case,
                    // including the back-button exit; a missing field in a case also lands in the
                    // catch and drops the event.
                    JSONObject jsonObject = new JSONObject(jsonObj);

                    switch (code) {
                        // Only this code, the default back button according to its log, acts: it
                        // closes the auth page and finishes the host activity, while the other
                        // codes only log or read fields.
                        case "700000":
                            Log.e(TAG, "点击了授权页默认返回按钮");
                            mAuthHelper.quitLoginPage();
                            mActivity.finish();
                            break;
                        case "700001":
                            Log.e(TAG, "点击了授权页默认切换其他登录方式");
                            break;
                        case "700002":
                            boolean isChecked = jsonObject.getBoolean("isChecked");
                            break;
                        case "700003":
                            Log.e(TAG, "checkbox状态变为" + jsonObject.getBoolean("isChecked"));
                            break;
                        case "700004":
                            Log.e(TAG, "点击协议，name: " + jsonObject.getString("name") + ", url: " + jsonObject.getString("url"));
                            break;

                    }

                } catch (JSONException e) {
                    return;
                }
            }
        });
        // Starting from no registered XML or view configs means only the switch view added below,
        // if any, appears on the page.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        if (umengConfig.isShowCustomAcc()) {
            // The view is placed at umAuthUIConfig's switch offset; a tap notifies umLoginCallBack
            // when set and then closes the auth page but, unlike the back button, leaves the
            // activity open.
            mAuthHelper.addAuthRegistViewConfig("switch_msg", new UMAuthRegisterViewConfig.Builder()
                    .setView(initSwitchView(umAuthUIConfig.getSwitchOffsetY()))
                    .setRootViewId(0)
                    .setCustomInterface(new UMCustomInterface() {
                        @Override
                        public void onClick(Context context) {
                            if (umLoginCallBack != null) umLoginCallBack.changeLogin();
                            mAuthHelper.quitLoginPage();//close auth page
                        }
                    }).build());
        }
        mAuthHelper.setAuthUIConfig(umAuthUIConfig);
    }

    public FullPortConfig(Activity mActivity, UmengConfig config, UMVerifyHelper uMVerifyHelper , UmLoginCallBack umLoginCallBack) {
        super(mActivity, config,  uMVerifyHelper ,umLoginCallBack);
    }
}
