/*
 * Plays a video ad for a placement ID and reports back through a two-method listener.
 * showGatherVideoAd checks the activity and the ID, then asks the config for the placement's
 * sources. The style of the first source picks the full-screen path or the reward path. Both paths
 * pass show events on and turn errors and load failures into onVideoAdClose(false). The
 * full-screen path reports true on close, while the reward path reports the static isReward flag,
 * which it resets before each show and onRewardVerify sets, so reward shows that overlap share one
 * flag.
 */
package com.component.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.config.OnGetAdConfigListener;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

import java.util.List;

/**
 * @name GatherVideoAdUtils
 * @function 聚合广告视频工具类 : 只支持全屏视频和激励视频
 */
public class GatherVideoAdUtils {
    /**
     * 激励视频数据回调标识
     */
    private static boolean isReward;

    /**
     * @name showGatherVideoAd
     * @function 显示广告
     * @param activity 请传入当前页面的activity
     * @param placementId 广告代码位
     * @param onLookVideoAdListener 视频广告回调
     */
    public static void showGatherVideoAd(Activity activity,
                                         String placementId,
                                         final OnLookVideoAdListener onLookVideoAdListener) {
        // 判断当前页面环境是否合法
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // A missing, finishing or destroyed activity ends the call with no callback at all,
            // unlike the empty-ID case below, which reports a close.
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            // A null or empty placement ID is reported at once as a close without reward.
            if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(false);
            return;
        }
        // 根据广告代码位查询广告类型
        ConfigOperation.getSourceList(placementId, new OnGetAdConfigListener() {
            // The activity, ID and listener are captured from the outer call and used once the
            // config lookup delivers its list.
            @Override
            public void onGetAdConfig(List<SourceBean> list) {
                LogUtils.showLogE(LogUtils.TAG, "未匹配到广告==========> placementId: " + placementId);
                // A null or empty source list for the placement counts as a failed view.
                if (list == null || list.isEmpty()) {
                    if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(false);
                    return;
                }

                // Only the first source decides the ad type; for example, a list whose first style
                // is "rewardvideo" takes the reward path whatever the later entries say.
                SourceBean sourceBean = list.get(0);
                if (TextUtils.equals(sourceBean.getStyle(), "fullscreenvideo")) {
                    showFullScreenVideo(activity, placementId, onLookVideoAdListener);
                }
                else if (TextUtils.equals(sourceBean.getStyle(), "rewardvideo")) {
                    showRewardVideo(activity, placementId, onLookVideoAdListener);
                }
                else {
                    // Any other style, null included, cannot be played here, so the caller gets a
                    // close without reward.
                    LogUtils.LogE(LogUtils.TAG, "广告类型错误，需要是全屏视频或者激励视频");
                    if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(false);
                }
            }
        });
    }
    /**
     * 显示全屏视频
     */
    private static void showFullScreenVideo(Activity activity,
                                            String placementId,
                                            OnLookVideoAdListener onLookVideoAdListener) {
        // Of the full-screen callbacks, only show, error, load failure and close reach the caller;
        // the other events are left empty.
        TorriVioService.fullScreenVideoAd(placementId).showAd(activity, new OnVideoAdListener() {
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(false);
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdShow() {
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdShow();
            }

            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onAdShowLoadFail(int code, String message) {
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(false);
            }

            @Override
            public void onAdClick() {

            }

            // True is reported even after a skip, since onSkippedVideo records nothing.
            @Override
            public void onAdClose() {
                // 全屏视频关闭即视为有效
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(true);
            }

            @Override
            public void onRewardVerify(boolean b, String s) {

            }
        });
    }
    /**
     * 显示激励视频
     */
    private static void showRewardVideo(Activity activity,
                                        String placementId,
                                        OnLookVideoAdListener onLookVideoAdListener) {
        // Cleared before each reward show so that a result from an earlier ad cannot carry over;
        // if onRewardVerify never fires, the close reports false.
        isReward = false;
        TorriVioService.rewardVideoAd(placementId).showAd(activity, new OnVideoAdListener() {
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(false);
            }

            @Override
            public void onSkippedVideo() {
                // 跳过了视频
            }

            @Override
            public void onAdShow() {
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdShow();
            }

            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onAdShowLoadFail(int code, String message) {
                // A load failure ends the flow with no reward; the code and message are not passed
                // to the caller.
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(false);
            }

            @Override
            public void onAdClick() {

            }

            // For example, onRewardVerify(true, ...) followed by a close gives
            // onVideoAdClose(true), while a close with no verify callback before it gives false.
            @Override
            public void onAdClose() {
                // 回传 onRewardVerify 中记录的激励结果
                if (onLookVideoAdListener != null) onLookVideoAdListener.onVideoAdClose(isReward);
            }

            @Override
            public void onRewardVerify(boolean b, String s) {
                // Only the boolean is kept for onAdClose; the string argument is dropped.
                isReward = b;
            }
        });
    }

    /**
     * @name OnLookVideoAdListener
     * @function 视频广告状态回调
     */
    public interface OnLookVideoAdListener {
        /**
         * @name onVideoAdShow
         * @function 视频开始播放
         */
        void onVideoAdShow();
        /**
         * @name onVideoAdClose
         * @function 视频关闭
         * @param isRewardVerify 激励效果是否有效
         */
        void onVideoAdClose(boolean isRewardVerify);
    }
}
