package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.OpenCardModel;
import com.component.sdk.webview.ComponentAdWebview;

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
        mDialogView = openDialog(activity, infoModel, R.layout.dialog_cpt_open_card_layout);
        if (mDialogView == null) return false;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mSuccessFn = successFn;
        mErrorFn = errorFn;

        ((TextView) mDialogView.findViewById(R.id.tv_coins)).setText("+" + infoModel.getCoins() + "金币");
        mDialogView.findViewById(R.id.tv_video).setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd();
        });
        OpenCardModel.PopupAdConfigBean adConfig = infoModel.getPopupAdConfig();
        if (adConfig != null) {
            showConfigNativeAd(activity, mDialogView.findViewById(R.id.adContainer), adConfig.getAdvertId(), adConfig.isShowFlag());
        }
        showCloseAfterCountDown(mDialogView, () -> {
            if (!TextUtils.isEmpty(mInfoModel.getCloseFn())) callPageFn(mComAdWebview, mInfoModel.getCloseFn());
        });
        return true;
    }

    private void showGatherVideoAd() {
        OpenCardModel.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
        if (config == null || !showConfigVideoAd(mActivity, config.getAdvertId(), config.isShowFlag(),
                isRewardVerify -> callPageFn(mComAdWebview, isRewardVerify ? mSuccessFn : mErrorFn))) {
            callPageFn(mComAdWebview, mSuccessFn);
        }
    }
}
