// STAND-IN for the slider captcha view com.luozm.captcha.Captcha (not the project's code): that
// library isn't served. A small working replacement: a picture over a slider whose track marks the
// slot to reach (its secondary progress). Letting go of the thumb on the slot passes; anywhere else
// fails, and after maxFailedCount failures onMaxFailed is told instead of onFailed. Each new puzzle
// asks the listener for its picture (onResetImg).
package com.luozm.captcha;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.Random;

public class Captcha extends LinearLayout {

    /** How far (in steps of the track's 100) the thumb may stop from the slot and still pass. */
    private static final int TOLERANCE = 3;

    private final ImageView picture;
    private final SeekBar slider;
    private final Random random = new Random();
    private CaptchaListener captchaListener;
    private int maxFailedCount = 3;
    private int failedCount;
    private long startTime;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
        slider = new SeekBar(context);
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check(seekBar.getProgress());
            }
        });
        newPuzzle();
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
        captchaListener.onResetImg();
    }

    public void setMaxFailedCount(int maxFailedCount) {
        this.maxFailedCount = maxFailedCount;
    }

    public void setSeekBarStyle(int progressDrawable, int thumbDrawable) {
        slider.setProgressDrawable(getContext().getDrawable(progressDrawable));
        slider.setThumb(getContext().getDrawable(thumbDrawable));
    }

    public void setBitmap(int resId) {
        picture.setImageResource(resId);
    }

    /** A new puzzle; clearFailed also forgets the failures so far. */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failedCount = 0;
        }
        newPuzzle();
        if (captchaListener != null) {
            captchaListener.onResetImg();
        }
    }

    private void newPuzzle() {
        slider.setProgress(0);
        slider.setSecondaryProgress(10 + random.nextInt(81));
        slider.setEnabled(true);
        startTime = System.currentTimeMillis();
    }

    private void check(int progress) {
        if (captchaListener == null || !slider.isEnabled()) {
            return;
        }
        slider.setEnabled(false);
        String message;
        if (Math.abs(progress - slider.getSecondaryProgress()) <= TOLERANCE) {
            message = captchaListener.onAccess(System.currentTimeMillis() - startTime);
        } else if (++failedCount >= maxFailedCount) {
            message = captchaListener.onMaxFailed();
        } else {
            message = captchaListener.onFailed(failedCount);
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public interface CaptchaListener {
        /** Passed after time ms; returns the text to show. */
        String onAccess(long time);

        /** The failCount-th failure; returns the text to show. */
        String onFailed(int failCount);

        /** Failed maxFailedCount times; returns the text to show. */
        String onMaxFailed();

        /** A new puzzle wants its picture. */
        void onResetImg();
    }
}
