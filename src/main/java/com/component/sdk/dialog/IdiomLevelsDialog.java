package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.IdiomLevelsModel;
import com.component.sdk.listeners.OnWatchVideoListener;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;

/**
 * 成语闯关弹框 (Breakthrough). Right answer: the coins won, the levels passed and the accuracy,
 * with a video that multiplies the coins (the page's double function runs once the video is
 * watched). Wrong answer: a video for a hint (the page's hint function) or giving up (the
 * page's give-up function, also on close). The host's listener hears each video's end, as with
 * the fragment's own videos.
 */
public class IdiomLevelsDialog extends BaseDialog {

    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private IdiomLevelsModel mInfoModel;
    private OnWatchVideoListener mOnWatchVideoListener;
    private View mDialogView;

    public void setOnWatchVideoListener(OnWatchVideoListener listener) {
        mOnWatchVideoListener = listener;
    }

    public void showRight(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsModel infoModel, String doubleFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("恭喜答对");
        ((TextView) mDialogView.findViewById(R.id.tv_coins)).setText("+" + infoModel.getCoins() + "金币");
        ((TextView) mDialogView.findViewById(R.id.tv_desc)).setText(
                "已闯过" + infoModel.getCount() + "关  正确率" + infoModel.getCorrectRate() + "%");
        TextView tv_video = mDialogView.findViewById(R.id.tv_video);
        tv_video.setText("看视频领取" + infoModel.getDoubleNum() + "倍");
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd(doubleFn);
        });
        showScaleAnim(tv_video);
        showCloseAfterCountDown(null);
    }

    public void showWrong(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsModel infoModel, String optionsTipFn, String giveUpDialogFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("答错了");
        mDialogView.findViewById(R.id.tv_coins).setVisibility(View.GONE);
        ((TextView) mDialogView.findViewById(R.id.tv_desc)).setText("看视频可获得答案提示");
        TextView tv_video = mDialogView.findViewById(R.id.tv_video);
        tv_video.setText("看视频获取提示");
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd(optionsTipFn);
        });
        TextView tv_give_up = mDialogView.findViewById(R.id.tv_give_up);
        tv_give_up.setVisibility(View.VISIBLE);
        tv_give_up.setOnClickListener(v -> {
            dismiss();
            loadJSFunction(giveUpDialogFn);
        });
        showCloseAfterCountDown(giveUpDialogFn);
    }

    private boolean create(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsModel infoModel) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        if (infoModel == null) return false;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mDialogView = createDialog(activity, R.layout.dialog_cpt_idiom_levels_layout);
        mDialog.show();
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        return true;
    }

    /**
     * The close icon comes after 3 s; closing calls closeFn on the page when there is one.
     */
    private void showCloseAfterCountDown(final String closeFn) {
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
                    if (closeFn != null) loadJSFunction(closeFn);
                });
            }
        });
    }

    private void showGatherNativeAd(FrameLayout adContainer) {
        IdiomLevelsModel.PopupAdConfigBean config = mInfoModel.getPopupAdConfig();
        if (config == null || TextUtils.isEmpty(config.getAdvertId()) || !config.isShowFlag()) return;
        TorriVioService.nativeAd(config.getAdvertId())
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, adContainer, null);
    }

    /**
     * With no video configured the page's function runs at once; otherwise only a video watched
     * to the end runs it.
     */
    private void showGatherVideoAd(final String fn) {
        IdiomLevelsModel.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
        if (config == null || TextUtils.isEmpty(config.getAdvertId()) || !config.isShowFlag()) {
            loadJSFunction(fn);
            return;
        }
        showLoading("视频加载中...", mActivity, false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, config.getAdvertId(), new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isCompleteVideo) {
                dismissLoading();
                if (isCompleteVideo) loadJSFunction(fn);
                if (mOnWatchVideoListener != null) mOnWatchVideoListener.onWatchVideo(isCompleteVideo);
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
