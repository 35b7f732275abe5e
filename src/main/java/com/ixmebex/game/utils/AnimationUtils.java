/*
 * Static helpers that start property animations on a View: fade, endless spin, scale up or back
 * down, vertical and horizontal slides, and a combined scale-and-move. Each helper builds
 * ObjectAnimators on named View properties and starts them at once; all but the spin group them in
 * an AnimatorSet with a DecelerateInterpolator. Most helpers first cancel and clear any tween
 * Animation reported by View.getAnimation(). The scale and slide helpers return their set so
 * callers can cancel it or add listeners.
 */
package com.ixmebex.game.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtils {


    /**
     * Duration in milliseconds used by the fade and zoom helpers; it is a boxed Long that is
     * unboxed when passed to setDuration(long).
     */
    public static final Long ANIMA_TIME = 300L;


    /**
     * 清除一个动画
     */
    public static void clearAnimation(View view) {
        if (view == null)
            return;
        // getAnimation() reports only a tween Animation started on the view, not the
        // ObjectAnimators started in this class; with none attached there is nothing to cancel.
        if (view.getAnimation() == null) {
            return;
        }
        // Cancelling first stops the running Animation; clearAnimation() then detaches it from the
        // view.
        view.getAnimation().cancel();
        view.clearAnimation();
    }


    /**
     * 透明度动画，view 已有动画时只取消该动画
     */
    public static void startAlphaAnima(View view, float start, float end) {
        if (view == null)
            return;
        // With a tween Animation attached, the call only cancels it and returns without fading;
        // the fade runs only on a call made when no Animation is attached.
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // For example, start 0 and end 1 fade the view in over 300 ms, fast at first and slowing
        // near the end.
        ObjectAnimator value = ObjectAnimator.ofFloat(view,
                "alpha", start, end);
        animatorSet.play(value);
        animatorSet.setDuration(ANIMA_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }


    /**
     * 无限循环的旋转动画
     */
    public static void startRotateAnimation(View view, int duration) {
        // One full turn from 0 to 360 degrees; with duration 2000 the view turns once every 2
        // seconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(duration);
        // A null interpolator makes ValueAnimator use linear timing, so the speed stays constant
        // across repeats instead of easing at each restart.
        animator.setInterpolator(null);
        // Each repeat restarts at 0 after reaching 360, so the spin runs until the animator is
        // cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }


    /***
     * 放大
     */
    public static AnimatorSet startScaleToBigAnimation(View view, float scalexy, Animator.AnimatorListener listener) {
        // Unlike the fade helper, this one goes on after cancelling, so the scale-up always
        // starts; the view must not be null.
        if (view.getAnimation() != null)
            view.getAnimation().cancel();
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes run from 1 to scalexy together over 240 ms; for example, scalexy 1.2 grows the
        // view by 20% uniformly, and values below 1 shrink it.
        ObjectAnimator move1 = ObjectAnimator.ofFloat(view, "scaleY", 1f,
                scalexy);
        move1.setDuration(240L);
        move1.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator move2 = ObjectAnimator.ofFloat(view, "scaleX", 1f,
                scalexy);
        move2.setDuration(240L);
        move2.setInterpolator(new DecelerateInterpolator());

        animatorSet.playTogether(
                move1, move2);
        // The listener is attached to the whole set, so its end callback fires once, after both
        // axis animators finish.
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
        return animatorSet;
    }

    /***
     * 恢复原大小
     */
    public static AnimatorSet startScaleToSmallAnimation(View view, float scalexy, Animator.AnimatorListener listener) {
        if (view.getAnimation() != null)
            view.getAnimation().cancel();
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        // This mirrors startScaleToBigAnimation: both axes go from scalexy back to 1 in 140 ms, so
        // a grow-and-restore pair with scalexy 1.2 takes 240 ms up and 140 ms down.
        ObjectAnimator move1 = ObjectAnimator.ofFloat(view, "scaleY",
                scalexy, 1f);
        move1.setDuration(140L);
        move1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator move2 = ObjectAnimator.ofFloat(view, "scaleX",
                scalexy, 1f);
        move2.setDuration(140L);
        move2.setInterpolator(new DecelerateInterpolator());

        animatorSet.playTogether(
                move1, move2);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
        return animatorSet;
    }


    /**
     * 向下移动
     */
    public static AnimatorSet startTranlateDownAnimation(View view) {
        if (view.getAnimation() != null)
            view.getAnimation().cancel();
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        // translationY is in pixels relative to the layout position, so the view slides from 80 px
        // above it to 1 px below it over 240 ms.
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY",
                -80f, 1f);
        move.setDuration(240L);
        move.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(move);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 水平移动
     */
    public static AnimatorSet startTranlateLeftAnimation(View view, Float fromX, Float toX) {
        if (view.getAnimation() != null)
            view.getAnimation().cancel();
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        // fromX and toX are boxed Floats that are unboxed here, so a null argument throws; fromX
        // 300 and toX 0 slide the view 300 px left into place over one second.
        ObjectAnimator translationLeft = ObjectAnimator.ofFloat(view, "translationX",
                fromX, toX);
        translationLeft.setDuration(1000L);
        translationLeft.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(translationLeft);
        animatorSet.start();
        return animatorSet;
    }


    /**
     * 向上移动
     */
    public static AnimatorSet startTranlateUpAnimation(View view) {
        if (view.getAnimation() != null)
            view.getAnimation().cancel();
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        // The reverse of startTranlateDownAnimation: from 1 px to -80 px, moving the view up 81 px
        // in 240 ms.
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY",
                1f, -80f);
        move.setDuration(240L);
        move.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(move);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 缩放并平移的动画，可添加监听；view 已有动画时只取消该动画
     */
    public static void startZoomAnim(View view, float scaleStart, float scaleEnd, float startx, float endx, float starty, float endy, Animator.AnimatorListener listener) {
        if (view == null)
            return;

        // As in startAlphaAnima, an attached tween Animation is only cancelled and nothing starts
        // on this call.
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();


            view.clearAnimation();
            return;
        }


        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators share ANIMA_TIME and the same easing and are played together, so
        // scale and translation finish in step; scaleStart and scaleEnd apply to X and Y alike.
        ObjectAnimator value1 = ObjectAnimator.ofFloat(view,
                "scaleX", scaleStart, scaleEnd);
        value1.setDuration(ANIMA_TIME);
        value1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator value2 = ObjectAnimator.ofFloat(view,
                "scaleY", scaleStart, scaleEnd);
        value2.setDuration(ANIMA_TIME);
        value2.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator value3 = ObjectAnimator.ofFloat(view,
                "translationX", startx, endx);
        value3.setDuration(ANIMA_TIME);
        value3.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator value4 = ObjectAnimator.ofFloat(view,
                "translationY", starty, endy);
        value4.setDuration(ANIMA_TIME);
        value4.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(
                value1, value2, value3, value4);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }


}
