package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.IdiomLevelsV1Model;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;

/**
 * 猜成语结果弹框 (GuessingIdioms). Right answer: the coins won and the account's coins, with a
 * video that doubles them (the page's double function runs after the video). Wrong answer: a
 * video to carry on (the page's double function) or giving up (the page's receive function, also
 * on close).
 */
public class IdiomLevelsV1Dialog extends BaseDialog {

    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private IdiomLevelsV1Model mInfoModel;
    private View mDialogView;

    public void showRight(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsV1Model infoModel, String doubleFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("回答正确");
        ((TextView) mDialogView.findViewById(R.id.tv_coins)).setText("+" + infoModel.getCoins() + "金币");
        ((TextView) mDialogView.findViewById(R.id.tv_desc)).setText("我的金币：" + infoModel.getTotalCoins());
        TextView tv_video = mDialogView.findViewById(R.id.tv_video);
        tv_video.setText("看视频翻倍领取");
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd(doubleFn);
        });
        showScaleAnim(tv_video);
        showCloseAfterCountDown(null);
    }

    public void showWrong(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsV1Model infoModel, String doubleFn, String receiveFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("回答错误");
        mDialogView.findViewById(R.id.tv_coins).setVisibility(View.GONE);
        ((TextView) mDialogView.findViewById(R.id.tv_desc)).setText("看视频可继续闯关");
        TextView tv_video = mDialogView.findViewById(R.id.tv_video);
        tv_video.setText("看视频继续");
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd(doubleFn);
        });
        TextView tv_give_up = mDialogView.findViewById(R.id.tv_give_up);
        tv_give_up.setVisibility(View.VISIBLE);
        tv_give_up.setOnClickListener(v -> {
            dismiss();
            loadJSFunction(receiveFn);
        });
        showCloseAfterCountDown(receiveFn);
    }

    private boolean create(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsV1Model infoModel) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        if (infoModel == null) return false;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mDialogView = createDialog(activity, R.layout.dialog_cpt_idiom_levels_v1_layout);
        mDialog.show();
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        return true;
    }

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
        IdiomLevelsV1Model.PopupAdConfigBean config = mInfoModel.getPopupAdConfig();
        if (config == null || TextUtils.isEmpty(config.getAdvertId()) || !config.isShowFlag()) return;
        TorriVioService.nativeAd(config.getAdvertId())
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, adContainer, null);
    }

    /**
     * With no video configured the page's function runs at once; otherwise it runs when the
     * video closes.
     */
    private void showGatherVideoAd(final String fn) {
        IdiomLevelsV1Model.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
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
            public void onVideoAdClose(boolean isRewardVerify) {
                dismissLoading();
                loadJSFunction(fn);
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
