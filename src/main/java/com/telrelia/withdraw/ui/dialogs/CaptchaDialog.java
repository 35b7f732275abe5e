/*
 * Slider-puzzle verification dialog built on the Captcha view, centred over a dimmed background,
 * ignoring the back key and reporting results to an onCaptchaListener. After a failure a Handler
 * runs a two-step reset. One second later it shows a loading overlay, and one more second after
 * that it hides the overlay and calls captcha.reset(false). Whenever the view asks for a new
 * image, one of ten slider drawables is picked at random.
 */
package com.telrelia.withdraw.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telrelia.withdraw.R;
import com.luozm.captcha.Captcha;

import java.util.Random;

/**
 * 滑块验证弹窗
 */

public class CaptchaDialog extends Dialog {
    Captcha captcha;
    RelativeLayout rlLoadingAnim;
    private onCaptchaListener onCaptchaListener;
    /**
     * Message 0 is posted by onFailed and onMaxFailed; it shows the overlay and queues message 1.
     * Message 1 hides the overlay and resets the puzzle, so about two seconds pass between a
     * failure and a fresh puzzle.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    rlLoadingAnim.setVisibility(View.VISIBLE);
                    //1秒后再显示验证码
                    mhandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    rlLoadingAnim.setVisibility(View.GONE);
                    captcha.reset(false);
                    break;
            }
            return false;
        }
    });

    public void setOnCaptchaListener(CaptchaDialog.onCaptchaListener onCaptchaListener) {
        this.onCaptchaListener = onCaptchaListener;
    }

    public CaptchaDialog(Context context) {
        // Uses the PayCustomDialog style, the same one CheckPhoneDialog uses.
        super(context, R.style.PayCustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_slider_layout);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key on ACTION_DOWN keeps the dialog open when back is
                // pressed, while a touch outside still cancels it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }

    private void initView() {
        captcha = findViewById(R.id.captCha);
        rlLoadingAnim = findViewById(R.id.rly_loadingAnim);
        //设置最大的失败次数
        captcha.setMaxFailedCount(1000000);
        //设置自己的拖动条样式
        captcha.setSeekBarStyle(R.drawable.po_seekbar, R.drawable.btn_slider);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // time is in milliseconds, so 1530 becomes 1.53 in the returned text.
                double seconds = time / 1000.0;
                if (null != onCaptchaListener) {
                    onCaptchaListener.onCaptchaAccess(time);
                }
                return "验证通过,耗时" + seconds + "s";
            }

            @Override
            public String onFailed(int failCount) {
                if (null != onCaptchaListener) {
                    onCaptchaListener.onCaptchaFailed();
                }
                // The listener is told first, then the delayed reset sequence starts.
                mhandler.sendEmptyMessageDelayed(0, 1000);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                // Reaching the maximum count schedules the same reset as an ordinary failure, but
                // doesn't notify the listener.
                mhandler.sendEmptyMessageDelayed(0, 1000);
                return "";

            }

            @Override
            public void onResetImg() {
                // Each reset loads a freshly chosen random image.
                captcha.setBitmap(getImgRes());
            }
        });


    }

    private int getImgRes() {
        /**
         * 随机返回一张滑块图片
         */
        int golden_width = R.drawable.slider_a2;
        int golden_speed = R.drawable.slider_a3;
        int golden_passion = R.drawable.slider_a4;
        int golden_god = R.drawable.slider_a5;
        int golden_smoke = R.drawable.slider_a6;
        int golden_pride = R.drawable.slider_a7;
        int golden_me = R.drawable.slider_a8;
        int golden_lady = R.drawable.slider_a9;
        int golden_eyes = R.drawable.slider_a10;
        int golden_hand = R.drawable.slider_a11;
        Random random = new Random();
        // nextInt(10) yields 0 to 9, one index for each of the ten entries in resId. A new Random
        // is created on every call.
        int idx = random.nextInt(10);
        int[] resId = new int[]{
                golden_width,
                golden_speed,
                golden_passion,
                golden_god,
                golden_smoke,
                golden_pride,
                golden_me,
                golden_lady,
                golden_eyes,
                golden_hand
        };
        return resId[idx];
    }

    /**
     * Receives the elapsed milliseconds on success and a bare notification from each onFailed
     * call.
     */
    public interface onCaptchaListener {
        void onCaptchaAccess(long time);

        void onCaptchaFailed();
    }
}
