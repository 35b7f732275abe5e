/*
 * Shows a slot-machine result dialog with the amount won, an award image loaded in the background
 * and an optional native ad. Its receive button and its cancel control each dismiss the dialog and
 * then call a different JavaScript function on the webview, named by the caller. The cancel
 * control appears only after a 3-second countdown, so the player must wait before closing without
 * taking the award. The dialog cannot be dismissed by back or outside touches.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.SlotMachineModel;
import com.component.sdk.utils.BitmapUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;

public class SlotMachineDialog extends BaseDialog {
    /**
     * Page functions called on cancel and on receive. They are stored by show and read later by
     * closeFun and drewsFun.
     */
    private String mCloseFun;
    private String mDrewsFun;
    private SlotMachineModel mInfoModel;
    private ComponentAdWebview mComAdWebview;
    private Activity mActivity;
    private View mDialogView;

    /**
     * Exceptions from the webview call are caught and ignored, so a failing page call does not
     * break the dismiss path.
     */
    private void closeFun() {
        try {
            mComAdWebview.loadJSFunction(mCloseFun);
        } catch (Exception e) {
        }
    }

    private void drewsFun() {
        try {
            mComAdWebview.loadJSFunction(mDrewsFun);
        } catch (Exception e) {
        }
    }

    /**
     * Adds a 280-wide native ad only when the popup config has a non-empty advert ID and its show
     * flag is set.
     */
    private void showGatherNativeAd(final FrameLayout container) {
        final String advertId = mInfoModel.getPopupAdConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        if (!mInfoModel.getPopupAdConfig().isShowFlag()) return;
        TorriVioService.nativeAd(advertId)
                .setAdSize(280.f, 0.f)
                .setBindDislike(true)
                .showAd(mActivity, container, null);
    }

    public void show(Activity activity,
                     ComponentAdWebview webview,
                     SlotMachineModel infoModel,
                     String drewsFun,
                     String closeFun) {
        // A null model shows nothing. Otherwise the arguments are stored for the click handlers.
        if (infoModel == null) return;
        mActivity = activity;
        mComAdWebview = webview;
        mInfoModel = infoModel;
        mDrewsFun = drewsFun;
        mCloseFun = closeFun;

        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_slot_machine_layout, null);
        mDialog = new AlertDialog
                .Builder(mActivity)
                .setView(mDialogView).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        TextView tv_award_title = mDialogView.findViewById(R.id.tv_award_title);
        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        final ImageView img_award = mDialogView.findViewById(R.id.img_award);
        // A zero amount shows a no-win title and hides the amount line. Any other amount is shown
        // with a plus sign and the points unit, for example +30.
        if (mInfoModel.getCoins() == 0) {
            tv_award_title.setText("本次未获得");
            tv_award_count.setVisibility(View.GONE);
        } else {
            tv_award_title.setText("恭喜获得");
            tv_award_count.setVisibility(View.VISIBLE);
            tv_award_count.setText("+" + mInfoModel.getCoins() + "积分");
        }
        // The image arrives after the dialog is already showing, so it stays empty until the
        // bitmap loads.
        BitmapUtils.load(infoModel.getGoldImg(), new BitmapUtils.OnBitmapListener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                img_award.setImageBitmap(bitmap);
            }
        });

        TextView tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);
        tv_receive_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the page is told the award was taken.
                dismiss();
                drewsFun();
            }
        });

        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showGatherNativeAd(adContainer);

        final TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        final ImageView img_dialog_cancel = mDialogView.findViewById(R.id.img_dialog_cancel);
        // The countdown shows whole seconds rounded from the remaining milliseconds, such as 3 at
        // 2800 ms. When it finishes, the number is hidden and the cancel control is shown and made
        // clickable. Exceptions in both callbacks are ignored, so a view problem cannot stop the
        // timer.
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    tv_count_timer.setText(String.format("%d", Math.round(millisUntilFinished / 1000.f)));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                try {
                    tv_count_timer.setVisibility(View.GONE);
                    img_dialog_cancel.setVisibility(View.VISIBLE);
                    img_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            closeFun();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }
}
