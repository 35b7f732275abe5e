/*
 * Hooks into every activity start of the host application to do three things in order: show a
 * one-shot exit dialog when a stored config code asks for it, open the privacy-update dialog when
 * the stored update time is later than the stored agreement time, and report daily activity to the
 * server at most once per calendar day. State is kept in SdkSpUtils preferences (agreement time,
 * update time, last active time, config code), plus the static registration flag and the
 * instance's tip flag. Nothing happens until registerActivityLifecycleCallbacks has been called.
 */
package com.common.theone.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.factory.BaseFactory;
import com.common.theone.privacy.ErrorTipDialog;
import com.common.theone.privacy.PrivateCloseDialogActivity;
import com.common.theone.privacy.PrivateUpdateDialogActivity;
import com.common.theone.privacy.WebViewActivity;
import com.common.theone.utils.data.SdkSpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 每日活跃上报及隐私协议更新检查
 */
public class AppActiveManager {
    private static final String TAG = "AppActiveManager";

    private static AppActiveManager mInstance;

    private AppActiveManager() {
    }

    /**
     * Static, so repeated registration calls register the callbacks at most once per process.
     */
    private static boolean isRegister = false;

    /**
     * Lazily creates the single instance on the first call and returns the same object afterwards.
     */
    public static AppActiveManager get() {
        if (mInstance == null) {
            mInstance = new AppActiveManager();
        }
        return mInstance;
    }

    /**
     * Skips the report entirely when no user token is stored, so the last active time is not
     * updated and the check repeats on every later activity start. The request runs on the io
     * scheduler and its result arrives on the main thread.
     */
    private void doActive() {
        String token = ConfigUtils.getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        BaseFactory.getInstance().doActive(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultBean objectResultBean) {
                        // Only a successful response stamps the time, so after a failed request
                        // the stored day stays old and the next activity start sends the report
                        // again.
                        SdkSpUtils.putLong("APP_LAST_ACTIVE_TIME", System.currentTimeMillis());
                    }
                });
    }

    /**
     * Formats both stamps with one pattern and parses them back, which drops the milliseconds,
     * then compares them with the Calendar overload. A formatting or parsing failure is printed
     * and counts as a different day, which makes the caller send a report.
     */
    private static boolean isSameDay(long currentStamp, long sourceStamp) {
        try {
            Calendar currentCalendar = Calendar.getInstance();
            Calendar sourceCalendar = Calendar.getInstance();
            SimpleDateFormat currentSdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sourceSdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            String currentS = currentSdf.format(currentStamp);
            String sourceS = sourceSdf.format(sourceStamp);
            Date currentDate = currentSdf.parse(currentS);
            Date sourceDate = sourceSdf.parse(sourceS);
            currentCalendar.setTime(currentDate);
            sourceCalendar.setTime(sourceDate);
            return isSameDay(currentCalendar, sourceCalendar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Compares era, year and day-of-year in the default time zone. Example: 08:00 and 22:00 on one
     * date give equal values, so the result is true; 23:59:59 and 00:00:01 the next morning differ
     * in day-of-year, so it is false. A null calendar gives false.
     */
    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1 != null && cal2 != null && cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 打开更新隐私协议页面
     */
    private void openUpdatePrivate(Activity activity) {
        Log.e(TAG, "openUpdatePrivate");
        // Without this guard the dialog would be started again over itself, or over the
        // close-dialog and web view pages, because each of those pages starting also runs this
        // callback while the update condition still holds.
        if (activity instanceof PrivateUpdateDialogActivity
                || activity instanceof PrivateCloseDialogActivity
                || activity instanceof WebViewActivity) {
            return;
        }
        Intent intent = new Intent(activity, PrivateUpdateDialogActivity.class);
        activity.startActivity(intent);
    }

    public void registerActivityLifecycleCallbacks(Application app) {
        Log.e(TAG, "监听活跃--------> 是否已经注册监听: " + isRegister);
        if (isRegister) {
            return;
        }
        isRegister = true;
        // Seeds the agreement time with the current time on the first registration, so a fresh
        // install is not asked to re-agree; only a later, larger app_private_update_time opens the
        // update dialog.
        if (SdkSpUtils.getLong("app_private_agree_time",0) == 0) {
            SdkSpUtils.putLong("app_private_agree_time", System.currentTimeMillis());
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e(TAG, "onActivityCreated---------> onActivityStarted");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                try {
                    // The config-code check runs first, before the privacy and activity checks of
                    // the same start.
                    showErrorTip(activity);
                    long userAgreeTime = SdkSpUtils.getLong("app_private_agree_time",0);
                    long userUpdateTime = SdkSpUtils.getLong("app_private_update_time",0);
                    Log.e(TAG, "监听活跃---------> userAgreeTime:" + userAgreeTime + "  userUpdateTime:" + userUpdateTime);
                    // Example: agree time 1000 and update time 2000 open the dialog; once the
                    // stored agree time is no longer smaller, the check stops firing.
                    if (userAgreeTime < userUpdateTime) {
                        openUpdatePrivate(activity);
                    }
                    Log.e(TAG, "监听活跃---------> onActivityStarted");
                    long lastActiveTime = SdkSpUtils.getLong("APP_LAST_ACTIVE_TIME",0);
                    long currentTime = System.currentTimeMillis();
                    // A zero stamp means there is no prior record: the first start only stores the
                    // current time, so the first report is sent on a later day.
                    if (lastActiveTime != 0) {
                        boolean sameDay = isSameDay(currentTime, lastActiveTime);
                        if (!sameDay) {
                            Log.e(TAG, "监听活跃---------> sameDay is false doActive");
                            doActive();
                        } else {
                            Log.e(TAG, "监听活跃---------> sameDay is true not doActive");
                        }
                    } else {
                        Log.e(TAG, "监听活跃---------> is first not doActive");
                        SdkSpUtils.putLong("APP_LAST_ACTIVE_TIME", currentTime);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Every activity start calls showErrorTip, so this flag stops a second dialog from opening
     * while one is showing.
     */
    private boolean isShowTip = false;

    /**
     * 配置码为6666时弹出错误提示，确认后退出应用
     */
    private void showErrorTip(Context activity) {
        int appIsNeedShowUpdateTips = SdkSpUtils.getInt("CONFIG_CODE");
        if (appIsNeedShowUpdateTips == 6666 && !isShowTip) {
            isShowTip = true;
            ErrorTipDialog dialog = new ErrorTipDialog(activity, new ErrorTipDialog.DialogListener() {
                @Override
                public void onSubmit(boolean isConfirm) {
                    // isConfirm is ignored; any answer clears the flag and the code, then ends the
                    // process through System.exit(0), so the dialog does not return on the next
                    // launch.
                    isShowTip = false;
                    // 重置配置码
                    SdkSpUtils.putInt("CONFIG_CODE", 0);
                    System.exit(0);
                }
            });
            dialog.show();
        }
    }
}
