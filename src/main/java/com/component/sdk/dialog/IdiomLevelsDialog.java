package com.component.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.IdiomLevelsModel;
import com.component.sdk.listeners.OnWatchVideoListener;
import com.component.sdk.webview.ComponentAdWebview;

/**
 * 成语闯关弹框 (Breakthrough). Right answer: the coins won, the levels passed and the accuracy,
 * with a video that multiplies the coins (the page's double function runs once the video is
 * watched). Wrong answer: a video for a hint (the page's hint function) or giving up (the
 * page's give-up function, also on close). The host's listener hears each video's end, as with
 * the fragment's own videos.
 */
public class IdiomLevelsDialog extends BaseDialog {

    protected Activity mActivity;
    protected ComponentAdWebview mComAdWebview;
    private IdiomLevelsModel mInfoModel;
    private OnWatchVideoListener mOnWatchVideoListener;
    protected View mDialogView;

    public void setOnWatchVideoListener(OnWatchVideoListener listener) {
        mOnWatchVideoListener = listener;
    }

    public void showRight(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsModel infoModel, String doubleFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        showResult("恭喜答对", "+" + infoModel.getCoins() + "金币",
                "已闯过" + infoModel.getCount() + "关  正确率" + infoModel.getCorrectRate() + "%",
                "看视频领取" + infoModel.getDoubleNum() + "倍", doubleFn, null);
    }

    public void showWrong(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsModel infoModel, String optionsTipFn, String giveUpDialogFn) {
        if (!create(activity, comAdWebview, infoModel)) return;
        showResult("答错了", null, "看视频可获得答案提示", "看视频获取提示", optionsTipFn, giveUpDialogFn);
    }

    private boolean create(Activity activity, ComponentAdWebview comAdWebview, IdiomLevelsModel infoModel) {
        if (!open(activity, comAdWebview, infoModel, R.layout.dialog_cpt_idiom_levels_layout)) return false;
        mInfoModel = infoModel;
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
        IdiomLevelsModel.PopupAdConfigBean adConfig = infoModel.getPopupAdConfig();
        if (adConfig != null) {
            showConfigNativeAd(activity, mDialogView.findViewById(R.id.adContainer), adConfig.getAdvertId(), adConfig.isShowFlag());
        }
        return true;
    }

    /**
     * Shows the dialog around the layout and keeps the activity and the page; false when nothing
     * was shown.
     */
    protected boolean open(Activity activity, ComponentAdWebview comAdWebview, Object infoModel, int layoutId) {
        mDialogView = openDialog(activity, infoModel, layoutId);
        if (mDialogView == null) return false;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        return true;
    }

    /**
     * Fills the result; the video button runs videoFn through showGatherVideoAd. With coins it is
     * the right-answer form (pulsing video button, silent close); without, the wrong-answer form,
     * whose give-up button calls giveUpFn, as the close icon does when there is one.
     */
    protected void showResult(String title, String coins, String desc, String videoText, final String videoFn, final String giveUpFn) {
        ((TextView) mDialogView.findViewById(R.id.tv_title)).setText(title);
        TextView tv_coins = mDialogView.findViewById(R.id.tv_coins);
        ((TextView) mDialogView.findViewById(R.id.tv_desc)).setText(desc);
        TextView tv_video = mDialogView.findViewById(R.id.tv_video);
        tv_video.setText(videoText);
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd(videoFn);
        });
        if (coins != null) {
            tv_coins.setText(coins);
            showScaleAnim(tv_video);
            showCloseAfterCountDown(mDialogView, null);
            return;
        }
        tv_coins.setVisibility(View.GONE);
        TextView tv_give_up = mDialogView.findViewById(R.id.tv_give_up);
        tv_give_up.setVisibility(View.VISIBLE);
        tv_give_up.setOnClickListener(v -> {
            dismiss();
            callPageFn(mComAdWebview, giveUpFn);
        });
        showCloseAfterCountDown(mDialogView, giveUpFn == null ? null : () -> callPageFn(mComAdWebview, giveUpFn));
    }

    /**
     * With no video configured the page's function runs at once; otherwise only a video watched
     * to the end runs it.
     */
    protected void showGatherVideoAd(final String fn) {
        IdiomLevelsModel.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
        if (config == null || !showConfigVideoAd(mActivity, config.getAdvertId(), config.isShowFlag(), isCompleteVideo -> {
            if (isCompleteVideo) callPageFn(mComAdWebview, fn);
            if (mOnWatchVideoListener != null) mOnWatchVideoListener.onWatchVideo(isCompleteVideo);
        })) {
            callPageFn(mComAdWebview, fn);
        }
    }
}
