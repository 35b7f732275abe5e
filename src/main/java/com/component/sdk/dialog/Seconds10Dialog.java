package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.Seconds10Model;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;

/**
 * 10秒挑战结果弹框 (TenSecondsChallenge). Success: the time stopped and the coins won, with a
 * video that doubles them. Fail: the time stopped, with a video for another try. The video
 * ends in the page's video function (at once when no video is configured); the close icon,
 * shown after 3 s, calls the page's close function.
 */
public class Seconds10Dialog extends BaseDialog {

    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private Seconds10Model mInfoModel;
    private String mVideoFn, mCloseFn;
    private View mDialogView;

    public void showSuccess(Activity activity, ComponentAdWebview comAdWebview, Seconds10Model infoModel, String videoFn, String closeFn) {
        if (!create(activity, comAdWebview, infoModel, videoFn, closeFn)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("挑战成功");
        ((TextView) mDialogView.findViewById(R.id.tv_coins)).setText("+" + infoModel.getCoins() + "金币");
        ((TextView) mDialogView.findViewById(R.id.tv_video)).setText("看视频翻倍领取");
    }

    public void showFail(Activity activity, ComponentAdWebview comAdWebview, Seconds10Model infoModel, String videoFn, String closeFn) {
        if (!create(activity, comAdWebview, infoModel, videoFn, closeFn)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("挑战失败");
        mDialogView.findViewById(R.id.tv_coins).setVisibility(View.GONE);
        ((TextView) mDialogView.findViewById(R.id.tv_video)).setText("看视频再来一次");
    }

    private boolean create(Activity activity, ComponentAdWebview comAdWebview, Seconds10Model infoModel, String videoFn, String closeFn) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        if (infoModel == null) return false;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mVideoFn = videoFn;
        mCloseFn = closeFn;

        mDialogView = createDialog(activity, R.layout.dialog_cpt_seconds10_layout);
        mDialog.show();

        ((TextView) mDialogView.findViewById(R.id.tv_grade)).setText("你的成绩：" + infoModel.getGrade() + "秒");
        TextView tv_video = mDialogView.findViewById(R.id.tv_video);
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd();
        });
        showScaleAnim(tv_video);
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));

        final TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        final ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_count_timer.setText(String.format("%d", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                tv_count_timer.setVisibility(View.GONE);
                img_dialog_close.setVisibility(View.VISIBLE);
                img_dialog_close.setOnClickListener(v -> {
                    dismiss();
                    loadJSFunction(mCloseFn);
                });
            }
        });
        return true;
    }

    private void showGatherNativeAd(FrameLayout adContainer) {
        Seconds10Model.PopupAdConfigBean config = mInfoModel.getPopupAdConfig();
        if (config == null || TextUtils.isEmpty(config.getAdvertId()) || !config.isShowFlag()) return;
        TorriVioService.nativeAd(config.getAdvertId())
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, adContainer, null);
    }

    private void showGatherVideoAd() {
        Seconds10Model.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
        if (config == null || TextUtils.isEmpty(config.getAdvertId()) || !config.isShowFlag()) {
            loadJSFunction(mVideoFn);
            return;
        }
        showLoading("视频加载中...", mActivity, false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, config.getAdvertId(), new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isRewardVerify) {
                dismissLoading();
                loadJSFunction(mVideoFn);
            }
        });
    }

    private void loadJSFunction(String fn) {
        try {
            mComAdWebview.loadJSFunction(fn);
        } catch (Exception ignored) {
        }
    }
}
