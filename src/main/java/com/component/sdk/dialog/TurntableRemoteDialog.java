package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.TurntableRemoteModel;
import com.component.sdk.utils.BitmapUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;

/**
 * 远程控制转盘奖励弹框 (TurntableRemote): the prize's picture on its background, its name and
 * amount, and a native ad. The receive button calls the page's show-video function (the page then
 * asks its host for the video; reward type 4 reads "看视频翻倍"); the close icon, shown after 3 s,
 * calls the page's close function.
 */
public class TurntableRemoteDialog extends BaseDialog {

    private ComponentAdWebview mComAdWebview;

    public void show(Activity activity, ComponentAdWebview comAdWebview, TurntableRemoteModel infoModel, String showVideoCallBack, String closeDialogCallBack) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (infoModel == null) return;
        mComAdWebview = comAdWebview;

        View dialogView = createDialog(activity, R.layout.dialog_cpt_turntable_remote_layout);
        mDialog.show();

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
            loadJSFunction(showVideoCallBack);
        });
        showScaleAnim(tv_award_receive);

        TurntableRemoteModel.InformationFlowAdvertBean config = infoModel.getInformationFlowAdvert();
        if (config != null && !TextUtils.isEmpty(config.getAdvertId()) && config.isShowFlag()) {
            TorriVioService.nativeAd(config.getAdvertId())
                    .setAdSize(270, 0)
                    .setBindDislike(true)
                    .showAd(activity, (FrameLayout) dialogView.findViewById(R.id.adContainer), null);
        }

        final TextView tv_count_timer = dialogView.findViewById(R.id.tv_count_timer);
        final ImageView img_dialog_close = dialogView.findViewById(R.id.img_dialog_close);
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
                    loadJSFunction(closeDialogCallBack);
                });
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
