package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.OpenCardModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;

/**
 * 翻牌结果弹框 (FlipCard): the coins of the turned card and a video that multiplies them. A video
 * watched to its reward calls the page's success function, one that ends early its error
 * function; with no video configured the multiple is granted at once. The close icon, shown
 * after 3 s, calls the close function the page puts in the data. showGold is the big-win form
 * (the page's 5x card).
 */
public class OpenCardDialog extends BaseDialog {

    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private OpenCardModel mInfoModel;
    private String mSuccessFn, mErrorFn;
    private View mDialogView;

    public void show(Activity activity, ComponentAdWebview comAdWebview, OpenCardModel infoModel, String successFn, String errorFn) {
        if (!create(activity, comAdWebview, infoModel, successFn, errorFn)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("翻牌成功");
        ((TextView) mDialogView.findViewById(R.id.tv_video)).setText("看视频翻" + infoModel.getMultiple() + "倍");
        mDialogView.findViewById(R.id.img_light).setVisibility(View.GONE);
    }

    public void showGold(Activity activity, ComponentAdWebview comAdWebview, OpenCardModel infoModel, String successFn, String errorFn) {
        if (!create(activity, comAdWebview, infoModel, successFn, errorFn)) return;
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText("恭喜翻中金币大奖");
        ((TextView) mDialogView.findViewById(R.id.tv_video)).setText("看视频领取" + infoModel.getMultiple() + "倍金币");
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
    }

    private boolean create(Activity activity, ComponentAdWebview comAdWebview, OpenCardModel infoModel, String successFn, String errorFn) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        if (infoModel == null) return false;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mSuccessFn = successFn;
        mErrorFn = errorFn;

        mDialogView = createDialog(activity, R.layout.dialog_cpt_open_card_layout);
        mDialog.show();

        ((TextView) mDialogView.findViewById(R.id.tv_coins)).setText("+" + infoModel.getCoins() + "金币");
        mDialogView.findViewById(R.id.tv_video).setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd();
        });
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
                    if (!TextUtils.isEmpty(mInfoModel.getCloseFn())) loadJSFunction(mInfoModel.getCloseFn());
                });
            }
        });
        return true;
    }

    private void showGatherNativeAd(FrameLayout adContainer) {
        OpenCardModel.PopupAdConfigBean config = mInfoModel.getPopupAdConfig();
        if (config == null || TextUtils.isEmpty(config.getAdvertId()) || !config.isShowFlag()) return;
        TorriVioService.nativeAd(config.getAdvertId())
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, adContainer, null);
    }

    private void showGatherVideoAd() {
        OpenCardModel.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
        if (config == null || TextUtils.isEmpty(config.getAdvertId()) || !config.isShowFlag()) {
            loadJSFunction(mSuccessFn);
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
                loadJSFunction(isRewardVerify ? mSuccessFn : mErrorFn);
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
