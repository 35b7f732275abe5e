/*
 * Shows one or two splash ads described by JSON from the launch intent, reports each ad event
 * through GameAdapterSDK callbacks, and finishes after an optional validation step. onCreate
 * parses the intent and creates the ad objects. showSplash displays the first ad and preloads the
 * second. The skip, close, time-over, click and load-failure paths all lead to toNextActivity,
 * which either shows the second ad or moves on, based on splashFlag. clicked and paused coordinate
 * leaving the screen after an ad click.
 */
package com.ixmebex.game.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.theone.interfaces.common.model.ValidateBean;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DSplashAd;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.R;
import com.ixmebex.game.bean.MethodBean;
import com.ixmebex.game.callback.CustomClickListener;
import com.ixmebex.game.utils.JsonUtils;
import com.ixmebex.game.utils.LogUtils;
import com.ixmebex.game.utils.SystemUtils;
import com.ixmebex.validate.CertifyCallBack;
import com.ixmebex.validate.CertifyFactory;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * After an ad click, clicked blocks next(), so a later close or time-over event does not
     * advance a second time. It is reset before the second ad is shown.
     */
    public boolean clicked = false;
    public boolean paused = false;
    String type = "101";

    private int screenWidth;
    private View view;
    private FrameLayout frameLayout;
    private LinearLayout llSkip;
    private TextView tvTime;

    private DSplashAd mSplashAd;
    private DSplashAd mSecondSplashAd;
    // The ad whose showAd ran last: onAdShow reports its show info.
    private DSplashAd mShownSplashAd;

    private MethodBean splashMethodBean;

    /**
     * Starts at 0 and is incremented only by showSplash(true): 0 means the first ad is on screen,
     * 1 means the second is next, and 2 means both have run.
     */
    private int splashFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_splash);


//        Android 8.0 上不固定竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        frameLayout = findViewById(R.id.frameLayout);
        llSkip = findViewById(R.id.ll_skip);
        tvTime = findViewById(R.id.tv_time);
        view = findViewById(R.id.ll_view);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        screenWidth = SystemUtils.px2dip(this, metrics.widthPixels);

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent; type is then null and the
            // check below picks showSplash(true).
            type = getIntent().getStringExtra("type");
            String data = getIntent().getStringExtra("json");
            splashMethodBean = JsonUtils.getMethod(data);
            LogUtils.d("GameAdapterSDK", "开屏广告数据:" + data);
            if (splashMethodBean != null) {
                // Ad objects are created only when the JSON yields a bean; otherwise both stay
                // null and showSplash moves straight on.
                mSplashAd = TorriVioService.splashAd(splashMethodBean.getPostId());
                if (splashMethodBean.isShowSecondSplash()) {
                    mSecondSplashAd = TorriVioService.splashAd(splashMethodBean.getSecondPostId());
                }
            }
        }

        // With type "102", showSplash(false) never increments splashFlag, so toNextActivity skips
        // the second ad even when isShowSecondSplash is true. The preloaded second ad is then just
        // destroyed.
        if ("102".equals(type)) {
            showSplash(false);
        } else {
            showSplash(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//同时屏蔽返回键和Home键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME))
            return true;
        else return super.onKeyDown(keyCode, event);
    }


    private void showSplash(boolean flag) {
        if (splashMethodBean != null) {

            llSkip.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick() {
                    // Skipping takes effect only once the first ad reports show info, and next()
                    // ignores it after an ad click.
                    if (mSplashAd != null && mSplashAd.getAdShowInfo() != null) {
                        SplashActivity.this.next();
                    }
                }
            });

            if (splashMethodBean.isShowSkip()) {
                mSplashAd.setCustomSkipView(view);
                if (mSecondSplashAd != null) mSecondSplashAd.setCustomSkipView(view);
            }
            int adHeight = 0;
            if (!TextUtils.isEmpty(splashMethodBean.getHeight())) {
                // The height string is parsed as an integer, so a non-numeric value throws
                // NumberFormatException; an empty string leaves adHeight at 0.
                adHeight = SystemUtils.px2dip(this, Integer.parseInt(splashMethodBean.getHeight()));
            }

            // Trace with two ads: the first call shows mSplashAd, requests mSecondSplashAd in the
            // background and sets splashFlag to 1. When the first ad ends, toNextActivity calls
            // showSplash(true) again; this branch then shows the second ad and splashFlag becomes
            // 2.
            if (splashFlag == 1) {
                if (mSecondSplashAd != null) {
                    mShownSplashAd = mSecondSplashAd;
                    mSecondSplashAd.setAdSize(screenWidth, adHeight);
                    mSecondSplashAd.showAd(this, frameLayout, mOnSplashAdEventListener);
                }
            } else {
                mShownSplashAd = mSplashAd;
                mSplashAd.setAdSize(screenWidth, adHeight);
                mSplashAd.showAd(this, frameLayout, mOnSplashAdEventListener);
                if (mSecondSplashAd != null) {
                    mSecondSplashAd.setAdSize(screenWidth, adHeight);
                    mSecondSplashAd.requestAd(this, null);
                }
            }
            if (flag) splashFlag++;
        } else {
            SplashActivity.this.next();
        }
    }

    private void next() {
        if (!clicked) {
            SplashActivity.this.toNextActivity();
        }
    }

    OnSplashAdEventListener mOnSplashAdEventListener = new OnSplashAdEventListener() {
        @Override
        public void onAdShowLoaded() {
            adCallback("onAdShowLoaded", splashMethodBean);
            if (splashMethodBean.isShowSkip()) {
                llSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdShowLoadFail(int errorCode, String message) {
            adCallback("onAdShowLoadFail", splashMethodBean);
            llSkip.setVisibility(View.GONE);
            SplashActivity.this.toNextActivity();
        }

        @Override
        public void onAdShow() {
            JSONObject jsonObject = JsonUtils.getAdJson("onAdShow", splashMethodBean.getAdType(), JsonUtils.toJsonStr(mShownSplashAd.getAdShowInfo()));
            GameAdapterSDK.getInstance().callBack(splashMethodBean.getCbMessageCentre(), splashMethodBean.getCbMethod(), jsonObject.toString());
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            // Remaining time is rounded to whole seconds; for example, 4400 ms shows "4s" and 4600
            // ms shows "5s".
            tvTime.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
        }

        private void nextIfNotPaused() {
            if (!SplashActivity.this.paused) {
                SplashActivity.this.toNextActivity();
            }
        }

        @Override
        public void onAdClick() {
            adCallback("onAdClick", splashMethodBean);
            llSkip.setVisibility(View.GONE);
            SplashActivity.this.clicked = true;
            // The 200 ms delay lets the click pause this activity first. If it did, onResume
            // handles moving on; otherwise nextIfNotPaused does it here.
            new Handler().postDelayed(this::nextIfNotPaused, 200);
        }

        @Override
        public void onAdClose() {
            adCallback("onAdClose", splashMethodBean);
            llSkip.setVisibility(View.GONE);
            SplashActivity.this.next();
        }

        @Override
        public void onAdTimeOver() {
            adCallback("onAdTimeOver", splashMethodBean);
            llSkip.setVisibility(View.GONE);
            SplashActivity.this.next();
        }
    };

    private static void adCallback(String type, MethodBean bean){
        JSONObject jsonObject = JsonUtils.getAdJson(type, bean.getAdType(), "");
        GameAdapterSDK.getInstance().callBack(bean.getCbMessageCentre(), bean.getCbMethod(), jsonObject.toString());
    }

    private void toNextActivity() {
        // The first ad is destroyed on every call, including the one that follows the second ad.
        if (mSplashAd != null){
            mSplashAd.destroy();
        }

        // splashFlag is checked first. When no bean was parsed it is still 0, so the bean is never
        // read here.
        if (splashFlag == 1 && splashMethodBean.isShowSecondSplash()) {
            clicked = false;
            showSplash(true);
        } else {
            if (mSecondSplashAd != null) {
                mSecondSplashAd.destroy();
            }
            validateGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // After an ad click paused the activity, returning here runs the deferred toNextActivity.
        if (clicked) { // 如果点击了广告
            toNextActivity();
        }
    }

    public void validateGame() {
        final Activity activity = this;
        // A start with no json extra (the notification's) has no bean and nothing to report.
        if (splashMethodBean == null) {
            finish();
            return;
        }
        // Without authentication, the close is reported at once. Otherwise it is reported only
        // after validation succeeds, and onAppClose exits the app without reporting it.
        if (!splashMethodBean.isAuthentication()) {
            adCallback("onSplashClose", splashMethodBean);
            finish();
            return;
        }
        CertifyFactory.getInstance().validateGame(SplashActivity.this, new CertifyCallBack() {
            @Override
            public void onSuccess(ValidateBean validateBean) {
                adCallback("onSplashClose", splashMethodBean);
                finish();
            }

            @Override
            public void onAppClose() {
                LogUtils.d("Antiaddiction", "onAppClose: ");
                SystemUtils.exitAPP(activity);
            }
        });
    }
}
