package com.component.sdk.dialog;

import android.app.Activity;

import com.component.sdk.R;
import com.component.sdk.data.entity.IdiomLevelsV1Model;
import com.component.sdk.webview.ComponentAdWebview;

/**
 * 猜成语结果弹框 (GuessingIdioms). Right answer: the coins won and the account's coins, with a
 * video that doubles them (the page's double function runs after the video). Wrong answer: a
 * video to carry on (the page's double function) or giving up (the page's receive function, also
 * on close). The IdiomLevelsDialog flow with its own layout, texts and model.
 */
public class IdiomLevelsV1Dialog extends IdiomLevelsDialog {

    private IdiomLevelsV1Model mV1Model;

    public void showRight(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsV1Model infoModel, String doubleFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        showResult("回答正确", "+" + infoModel.getCoins() + "金币", "我的金币：" + infoModel.getTotalCoins(),
                "看视频翻倍领取", doubleFn, null);
    }

    public void showWrong(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsV1Model infoModel, String doubleFn, String receiveFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        showResult("回答错误", null, "看视频可继续闯关", "看视频继续", doubleFn, receiveFn);
    }

    private boolean create(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsV1Model infoModel) {
        if (!open(activity, comAdWebview, infoModel, R.layout.dialog_cpt_idiom_levels_v1_layout)) return false;
        mV1Model = infoModel;
        IdiomLevelsV1Model.PopupAdConfigBean adConfig = infoModel.getPopupAdConfig();
        if (adConfig != null) {
            showConfigNativeAd(activity, mDialogView.findViewById(R.id.adContainer), adConfig.getAdvertId(), adConfig.isShowFlag());
        }
        return true;
    }

    /**
     * With no video configured the page's function runs at once; otherwise it runs when the
     * video closes.
     */
    @Override
    protected void showGatherVideoAd(final String fn) {
        IdiomLevelsV1Model.AdvanceConfigBean config = mV1Model.getAdvanceConfig();
        if (config == null || !showConfigVideoAd(mActivity, config.getAdvertId(), config.isShowFlag(),
                isRewardVerify -> callPageFn(mComAdWebview, fn))) {
            callPageFn(mComAdWebview, fn);
        }
    }
}
