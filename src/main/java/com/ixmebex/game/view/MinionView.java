/*
 * Fills a rounded rectangle covering the view with a sliding multi-colour gradient. Like the
 * border view, it starts GONE, and its first visible onDraw builds the rectangle from the view
 * size, measures the outline length and starts an endlessly repeating 2500 ms animator, drawing
 * nothing that frame. Each tick moves mStart along 0..mLength and sets mStop half an outline
 * further, and each later draw fills the rectangle with a horizontal gradient spanning mStart to
 * mStop. show() and destroy() toggle visibility and resume or pause the animator.
 */
package com.ixmebex.game.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class MinionView extends View
{
    private static final String TAG = "MarqueeAdView";
    private float mStart;
    private float mStop;
    private Paint mDstPaint;
    private Path mDstPath;
    private Path mRoundPath;
    private PathMeasure mPathMeasure;
    private RectF mOvalRectF;
    /**
     * Zero means the rectangle and mLength are not yet built.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mLineWidth;
    private float mLength;
    private ValueAnimator mAnim;

    public MinionView(Context context)
    {
        this(context, null);
    }

    public MinionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

            // Starts hidden so nothing is drawn or animated until show().
            setVisibility(View.GONE);

        init();
    }


    private void init()
    {
        mDstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDstPaint.setStyle(Paint.Style.FILL);
        mRoundPath = new Path();
        mDstPath = new Path();
        mPathMeasure = new PathMeasure();
        // Half of this value insets the filled rectangle from each edge.
        mLineWidth = dp2px(20);
        mDstPaint.setStrokeWidth(dp2px(100));
    }

    private void startAnim()
    {
        mAnim = ValueAnimator.ofFloat(0,1 * mLength);
        mAnim.setDuration(2500);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                mStart = (float) animation.getAnimatedValue();
                // The gradient band spans half the outline length in pixels; e.g. mLength 1000 and
                // mStart 100 give a band from x 100 to 600.
                mStop = mStart + 0.5f * mLength;
                postInvalidate();
            }
        });
        mAnim.setRepeatCount(ValueAnimator.INFINITE);
        mAnim.setRepeatMode(ValueAnimator.RESTART);
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.start();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (getVisibility() != View.VISIBLE) return;
        mDstPath.reset();
        // Built once from the size at the first visible draw; mLength must exist before startAnim
        // uses it as the animator's end value.
        if (mViewWidth == 0)
        {
            mViewWidth = getWidth();
            mViewHeight = getHeight();

            // Inset by half of mLineWidth on every side, e.g. 10 dp per side for the 20 dp value.
            mOvalRectF = new RectF(mLineWidth / 2, mLineWidth / 2, mViewWidth - mLineWidth / 2,
                    mViewHeight - mLineWidth / 2);
            mRoundPath.addRoundRect(mOvalRectF,10,10,Path.Direction.CW);
            mPathMeasure.setPath(mRoundPath, true);
            mLength = mPathMeasure.getLength();
            startAnim();
        }
        else
        {
            mDstPaint.setShader(getShader());
            // The whole rectangle is filled, so only the moving shader makes it animate.
            canvas.drawRoundRect(mOvalRectF,10,10,mDstPaint);
        }
    }

    private Shader getShader()
    {
        // Horizontal gradient: both points share y = mStart, so colour varies only with x,
        // mirrored outside mStart..mStop.
        LinearGradient linearGradient = new LinearGradient(mStart, mStart, mStop, mStart, new int[]{
                Color.parseColor("#FFA1C8FF"),
                Color.parseColor("#FFB660FF"),
                Color.parseColor("#FFFF67A0"),
                Color.parseColor("#FFFFA768"),
                Color.parseColor("#FFFFFB51"),
        }, null, Shader.TileMode.MIRROR);
        return linearGradient;
    }

    public int dp2px(float dp)
    {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp >= 0 ? dp * scale + 0.5f : dp * scale - 0.5f);
    }




    public void show()
    {
        // Calls start(), so a paused animator starts over from 0 rather than continuing.
        if (mAnim != null && mAnim.isPaused())
        {
            mAnim.start();
        }
        setVisibility(View.VISIBLE);
    }

    public void destroy()
    {
        // Does nothing, visibility included, if the animator was never started.
        if (mAnim != null)
        {
            mAnim.pause();
            setVisibility(View.GONE);
        }

    }
}
