/*
 * Shows the ten-second challenge result dialog in a success or a fail form. Both show methods
 * first run create, which opens the layout, stores the activity, webview, model and two
 * page-function names, and wires the video button, native ad and delayed close icon. Each then
 * sets its own texts on mDialogView, so create must succeed before any text is set. A tap on the
 * video button leads to showGatherVideoAd, which reads the stored fields well after create has
 * returned.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.Seconds10Model;
import com.component.sdk.webview.ComponentAdWebview;

/**
 * 10秒挑战结果弹框 (TenSecondsChallenge). Success: the time stopped and the coins won, with a
 * video that doubles them. Fail: the time stopped, with a video for another try. The video
 * ends in the page's video function (at once when no video is configured); the close icon,
 * shown after 3 s, calls the page's close function.
 */
public class Seconds10Dialog extends BaseDialog {

    /**
     * Kept in fields because the video button's listener and the video ad's callback run later and
     * read them there.
     */
    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private Seconds10Model mInfoModel;
    private String mVideoFn, mCloseFn;
    private View mDialogView;

    /**
     * Sets the coins line from the model, e.g. 50 coins reads "+50金币".
     */
    public void showSuccess(Activity activity, ComponentAdWebview comAdWebview, Seconds10Model infoModel, String videoFn, String closeFn) {
        if (!create(activity, comAdWebview, infoModel, videoFn, closeFn)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("挑战成功");
        ((TextView) mDialogView.findViewById(R.id.tv_coins)).setText("+" + infoModel.getCoins() + "金币");
        ((TextView) mDialogView.findViewById(R.id.tv_video)).setText("看视频翻倍领取");
    }

    /**
     * Same setup as showSuccess, but the coins line is hidden.
     */
    public void showFail(Activity activity, ComponentAdWebview comAdWebview, Seconds10Model infoModel, String videoFn, String closeFn) {
        if (!create(activity, comAdWebview, infoModel, videoFn, closeFn)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("挑战失败");
        // GONE rather than blank text, so the empty coins line takes no space in the layout.
        mDialogView.findViewById(R.id.tv_coins).setVisibility(View.GONE);
        ((TextView) mDialogView.findViewById(R.id.tv_video)).setText("看视频再来一次");
    }

    private boolean create(Activity activity, ComponentAdWebview comAdWebview, Seconds10Model infoModel, String videoFn, String closeFn) {
        // A null view means openDialog showed nothing; create then returns false before any field
        // is assigned, and the show methods stop before touching views.
        mDialogView = openDialog(activity, infoModel, R.layout.dialog_cpt_seconds10_layout);
        if (mDialogView == null) return false;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mVideoFn = videoFn;
        mCloseFn = closeFn;

        ((TextView) mDialogView.findViewById(R.id.tv_grade)).setText("你的成绩：" + infoModel.getGrade() + "秒");
        TextView tv_video = mDialogView.findViewById(R.id.tv_video);
        // Dismisses the dialog before the video flow starts, so the ad does not open over it.
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd();
        });
        showScaleAnim(tv_video);
        // The native ad is tried only when the model has a popup config; its show flag is passed
        // on, and showConfigNativeAd decides what that flag does.
        Seconds10Model.PopupAdConfigBean adConfig = infoModel.getPopupAdConfig();
        if (adConfig != null) {
            showConfigNativeAd(activity, mDialogView.findViewById(R.id.adContainer), adConfig.getAdvertId(), adConfig.isShowFlag());
        }
        // When the delayed close icon is used, it calls the page's close function through the
        // stored webview.
        showCloseAfterCountDown(mDialogView, () -> callPageFn(mComAdWebview, mCloseFn));
        return true;
    }

    private void showGatherVideoAd() {
        Seconds10Model.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
        // The page's video function runs once either way. If the ad plays, the reward callback
        // calls it without reading isRewardVerify. If config is null (the || skips the ad call) or
        // showConfigVideoAd returns false, the fallback calls it at once.
        if (config == null || !showConfigVideoAd(mActivity, config.getAdvertId(), config.isShowFlag(),
                isRewardVerify -> callPageFn(mComAdWebview, mVideoFn))) {
            callPageFn(mComAdWebview, mVideoFn);
        }
    }
}
