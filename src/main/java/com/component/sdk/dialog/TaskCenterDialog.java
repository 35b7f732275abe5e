/*
 * Builds the gold dialog from a TaskCenterModel and shows it. It sets the reward, the balance and
 * the balance's worth from Utils.getGoldValue; for example, 12345 gold at rate 10000 reads
 * "≈1.23元". The receive button only dismisses. A feed ad is loaded into the container only when
 * the model's advert passes all three checks.
 */
package com.component.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.component.sdk.R;
import com.component.sdk.data.entity.TaskCenterModel;
import com.component.sdk.utils.Utils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;

/**
 * The welfare centre's gold dialog: the gold just earned, the balance and what it is worth, and
 * the feed ad of the model's information-flow advert.
 */
public class TaskCenterDialog extends BaseDialog {
    /**
     * Set by each showGold call; the text and ad lookups below read this view.
     */
    private View mDialogView;

    public void showGold(FragmentActivity activity, ComponentAdWebview webview, TaskCenterModel model) {
        // Returns before creating anything when the activity is missing, finishing or destroyed,
        // or when the model is null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (model == null)
            return;
        mDialogView = createDialog(activity, R.layout.dialog_cpt_task_center_gold_layout);
        mDialog.show();

        ((TextView) mDialogView.findViewById(R.id.tv_award_count)).setText("+" + model.getRewardGold() + "金币");
        ((TextView) mDialogView.findViewById(R.id.tv_mine_gold_count)).setText(String.valueOf(model.getAccountGold()));
        ((TextView) mDialogView.findViewById(R.id.tv_mine_money))
                .setText("≈" + Utils.getGoldValue(model.getAccountGold(), model.getExchangeRate()) + "元");
        // Receive only closes the dialog; no page function or request is triggered here.
        mDialogView.findViewById(R.id.tv_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TaskCenterModel.InformationFlowAdvertBean ad = model.getInformationFlowAdvert();
        // All three are needed: an advert object, its show flag and a non-empty id. Otherwise the
        // container is left empty.
        if (ad != null && ad.isShowFlag() && !TextUtils.isEmpty(ad.getAdvertId())) {
            FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
            // The ad library receives a size of 280 by 0, has dislike binding on and gets no
            // listener.
            TorriVioService.nativeAd(ad.getAdvertId()).setAdSize(280, 0).setBindDislike(true)
                    .showAd(activity, adContainer, null);
        }
    }
}
