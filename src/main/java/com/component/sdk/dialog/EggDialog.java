/*
 * Builds and shows the egg-smash prize dialog on top of BaseDialog. show opens the layout, fills
 * in the smashes left and up to two prize slots from the award data, then starts the light
 * rotation, the optional native ad and the delayed close icon. Each prize button dismisses the
 * dialog and passes that prize's id and slot to the page's save function through loadJSFunction.
 * The close icon calls the page's close function instead. The webview and both function names are
 * kept in fields because the clicks and the close callback run after show returns, and each call
 * to show replaces them.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.EggInfoModel;
import com.component.sdk.utils.BitmapUtils;
import com.component.sdk.webview.ComponentAdWebview;

import java.util.List;

/**
 * 砸蛋开奖弹框 (TheoneEgg): the prizes of the smashed egg, one or two to choose from, with the
 * smashes left and a native ad. Taking a prize reports its award id and position to the page's
 * save function, e.g. save("a1",0); the close icon, shown after 3 s, calls the page's close
 * function. A prize that needs a video says so on its button; the page then asks its host for
 * the video.
 */
public class EggDialog extends BaseDialog {

    /**
     * These arrays set the number of slots, so the count below never exceeds two, and any award id
     * past the second is ignored.
     */
    private static final int[] IMG_IDS = {R.id.img_award0, R.id.img_award1};
    private static final int[] NAME_IDS = {R.id.tv_award_name0, R.id.tv_award_name1};
    private static final int[] RECEIVE_IDS = {R.id.tv_receive0, R.id.tv_receive1};

    private ComponentAdWebview mComAdWebview;
    private String mCloseDialogFn;
    private String mEggSaveFn;

    public void show(Activity activity, ComponentAdWebview comAdWebview, EggInfoModel infoModel, String closeDialogFn, String eggSaveFn) {
        // With no model or no award data, the method returns before any dialog or field is
        // touched.
        if (infoModel == null || infoModel.getAwardData() == null) return;
        View dialogView = openDialog(activity, infoModel, R.layout.dialog_cpt_egg_v1_layout);
        // A null view means openDialog showed nothing, so the fields from any earlier show stay as
        // they were.
        if (dialogView == null) return;
        mComAdWebview = comAdWebview;
        mCloseDialogFn = closeDialogFn;
        mEggSaveFn = eggSaveFn;

        EggInfoModel.AwardDataBean awardData = infoModel.getAwardData();
        ((TextView) dialogView.findViewById(R.id.tv_award_times)).setText("剩余砸蛋次数：" + awardData.getAwardTimes() + "次");

        List<String> awardIds = awardData.getAwardId();
        // count = min(number of ids, 2). For example, three ids give 2 slots, one id gives 1, and
        // a null or empty list gives 0, which shows no prize button at all.
        int count = awardIds == null ? 0 : Math.min(awardIds.size(), IMG_IDS.length);
        // Only the single-prize button text reads this flag; with two prizes, each button names
        // its prize instead.
        boolean needVideo = awardData.getFreeReceiveStatus() == 2;
        for (int i = 0; i < count; i++) {
            // The loop variable is copied to a final local so each click lambda reports its own
            // slot, 0 or 1.
            final int index = i;
            ImageView img_award = dialogView.findViewById(IMG_IDS[i]);
            img_award.setVisibility(View.VISIBLE);
            // The image and name lists may be shorter than the id list. A missing image leaves the
            // view without a loaded picture, and a missing name becomes an empty string.
            if (awardData.getAwardImg() != null && awardData.getAwardImg().size() > i) {
                BitmapUtils.load(awardData.getAwardImg().get(i), img_award);
            }
            String name = awardData.getAwardName() != null && awardData.getAwardName().size() > i
                    ? awardData.getAwardName().get(i) : "";
            TextView tv_award_name = dialogView.findViewById(NAME_IDS[i]);
            tv_award_name.setVisibility(View.VISIBLE);
            tv_award_name.setText(name);
            TextView tv_receive = dialogView.findViewById(RECEIVE_IDS[i]);
            tv_receive.setVisibility(View.VISIBLE);
            // For example, prizes named A and B give the buttons "我要 [A]" and "我要 [B]".
            tv_receive.setText(count > 1 ? String.format("我要 [%s]", name) : (needVideo ? "看视频领取" : "立即领取"));
            tv_receive.setOnClickListener(v -> {
                dismiss();
                // awardIds is the list captured when show ran, and index is the slot the user
                // tapped.
                loadJSFunction(mEggSaveFn + "(\"" + awardIds.get(index) + "\"," + index + ")");
            });
        }

        showRotateAnim(dialogView.findViewById(R.id.img_light));
        EggInfoModel.InforFilowBean inforFilow = infoModel.getInforFilow();
        if (inforFilow != null) {
            showConfigNativeAd(activity, dialogView.findViewById(R.id.adContainer), inforFilow.getAdvertId(), inforFilow.isShowFlag());
        }
        showCloseAfterCountDown(dialogView, () -> loadJSFunction(mCloseDialogFn + "()"));
    }

    private void loadJSFunction(String script) {
        // Every script is logged at error level under the ComponentSDK tag before it runs.
        Log.e("ComponentSDK", "loadJSFunction---> function: javascript:" + script);
        try {
            // Any exception from loadUrl is swallowed, including a null webview. The dialog is
            // already dismissed by then, so a failed call ends silently.
            mComAdWebview.loadUrl("javascript:" + script);
        } catch (Exception ignored) {
        }
    }
}
