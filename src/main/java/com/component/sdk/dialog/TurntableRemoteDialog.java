package com.component.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.TurntableRemoteModel;
import com.component.sdk.utils.BitmapUtils;
import com.component.sdk.webview.ComponentAdWebview;

/**
 * 远程控制转盘奖励弹框 (TurntableRemote): the prize's picture on its background, its name and
 * amount, and a native ad. The receive button calls the page's show-video function (the page then
 * asks its host for the video; reward type 4 reads "看视频翻倍"); the close icon, shown after 3 s,
 * calls the page's close function.
 */
public class TurntableRemoteDialog extends BaseDialog {

    private ComponentAdWebview mComAdWebview;

    public void show(Activity activity, ComponentAdWebview comAdWebview, TurntableRemoteModel infoModel, String showVideoCallBack, String closeDialogCallBack) {
        View dialogView = openDialog(activity, infoModel, R.layout.dialog_cpt_turntable_remote_layout);
        if (dialogView == null) return;
        mComAdWebview = comAdWebview;

        BitmapUtils.load(infoModel.getPrizeBg(), (ImageView) dialogView.findViewById(R.id.img_prize_bg));
        BitmapUtils.load(infoModel.getPrizeImg(), (ImageView) dialogView.findViewById(R.id.img_prize));
        ((TextView) dialogView.findViewById(R.id.tv_reward_name)).setText(infoModel.getRewardName());
        ((TextView) dialogView.findViewById(R.id.tv_reward_num)).setText("x" + infoModel.getRewardNum());

        TextView tv_award_receive = dialogView.findViewById(R.id.tv_award_receive);
        if (infoModel.getRewardType() == 4) {
            tv_award_receive.setText("看视频翻倍");
        }
        tv_award_receive.setOnClickListener(v -> {
            dismiss();
            callPageFn(mComAdWebview, showVideoCallBack);
        });
        showScaleAnim(tv_award_receive);

        TurntableRemoteModel.InformationFlowAdvertBean config = infoModel.getInformationFlowAdvert();
        if (config != null) {
            showConfigNativeAd(activity, dialogView.findViewById(R.id.adContainer), config.getAdvertId(), config.isShowFlag(), 270, null);
        }
        showCloseAfterCountDown(dialogView, () -> callPageFn(mComAdWebview, closeDialogCallBack));
    }
}
