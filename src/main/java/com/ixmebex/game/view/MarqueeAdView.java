/*
 * Draws an animated border around the view: two gradient-coloured dashes, each a quarter of a
 * rounded-rectangle outline long and half the outline apart, travel clockwise around the edge. The
 * view starts GONE. The first onDraw after it is visible builds the outline from the current size,
 * measures it and starts an endlessly repeating animator, drawing nothing that frame. Each
 * animator tick stores the lead dash's start and end distances in mStart/mStop and posts a redraw,
 * which later onDraw calls turn into path segments under a fresh gradient. show() and destroy()
 * switch visibility and resume or pause that animator.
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

public class MarqueeAdView extends View
{
    /**
     * Distances in pixels along the outline, measured from where the rounded rectangle path
     * begins; mStop may exceed mLength and is then wrapped when drawn.
     */
    private float mStart;
    private float mStop;
    private Paint mDstPaint;
    private Path mDstPath;
    private Path mRoundPath;
    private PathMeasure mPathMeasure;
    private RectF mOvalRectF;
    /**
     * Zero until the first visible draw; it doubles as the flag that outline geometry has been
     * built.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mLineWidth;
    private float mLength;
    private ValueAnimator mAnim;

    public MarqueeAdView(Context context)
    {
        this(context, null);
    }

    private MarqueeAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Hidden at creation, so onDraw bails out until show() makes it visible.
        setVisibility(GONE);
        init();
    }


    private void init()
    {
        mDstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDstPaint.setStyle(Paint.Style.STROKE);
        mRoundPath = new Path();
        mDstPath = new Path();
        mPathMeasure = new PathMeasure();
        // Stroke width is also used to inset the outline by half its width so the stroke stays
        // inside the view bounds.
        mLineWidth = dp2px(5);
        mDstPaint.setStrokeWidth(mLineWidth);
    }

    private void startAnim()
    {
        // Animates a distance from 0 to the full outline length, so one cycle of 1650 ms moves
        // each dash once around the border.
        mAnim = ValueAnimator.ofFloat(0,1 * mLength);
        mAnim.setDuration(1650);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                mStart = (float) animation.getAnimatedValue();
                // Each dash is a quarter of the outline; e.g. with mLength 1000 and mStart 900,
                // mStop is 1150 and the dash wraps.
                mStop = mStart + 0.25f * mLength;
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
        // Geometry is built once, from the size at the first visible draw; the animator is started
        // here because mLength is only known after measuring the path.
        if (mViewWidth == 0)
        {
            mViewWidth = getWidth();
            mViewHeight = getHeight();

            mOvalRectF = new RectF(mLineWidth / 2, mLineWidth / 2, mViewWidth - mLineWidth / 2,
                    mViewHeight - mLineWidth / 2);
            mRoundPath.addRoundRect(mOvalRectF, 20, 20, Path.Direction.CW);
            mPathMeasure.setPath(mRoundPath, true);
            mLength = mPathMeasure.getLength();
            startAnim();
        }
        else
        {
            mDstPaint.setShader(getShader());
            drawMarqueeLine1(canvas);
            drawMarqueeLine2(canvas);
        }
    }

    // Draws the segment [mStart, mStop], splitting it in two when it wraps past the path end
    private void drawMarqueeLine1(Canvas canvas)
    {
        // Wrap case, e.g. mLength 1000, mStart 900, mStop 1150: draws 900..1000 then 0..150.
        if (mStop >= mLength)
        {
            mPathMeasure.getSegment(mStart, mLength, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);

            mPathMeasure.getSegment(0, mStop - mLength, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);
        }
        else
        {
            mPathMeasure.getSegment(mStart, mStop, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);
        }

    }

    // Draws a second segment offset by half the path length, handling wrap-around
    private void drawMarqueeLine2(Canvas canvas)
    {
        // The second dash trails the first by half the outline, so start1 lies in [0.5, 1.5) times
        // mLength.
        float start1 = mStart + mLength * 0.5f;
        float stop1 = start1 + mLength * 0.25f;
        if (stop1 >= mLength)
        {
            // With mLength 1000 and mStart 400, start1 900 and stop1 1150 give segments 900..1000
            // and 0..150.
            if (start1 <= mLength)
            {
                mPathMeasure.getSegment(start1, mLength, mDstPath, true);
                canvas.drawPath(mDstPath, mDstPaint);

                mPathMeasure.getSegment(0, stop1 - mLength, mDstPath, true);
                canvas.drawPath(mDstPath, mDstPaint);
            }else
            {
                // Both ends are past the end, e.g. mStart 600 gives start1 1100 and stop1 1350,
                // drawn as 100..350.
                mPathMeasure.getSegment(start1 - mLength, stop1 - mLength, mDstPath, true);
                canvas.drawPath(mDstPath, mDstPaint);
            }
        }
        else
        {
            mPathMeasure.getSegment(start1, stop1, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);
        }

    }

    private Shader getShader()
    {
        // Gradient runs diagonally from (mStart, mStart) to (mStop, mStop) in pixels, five colours
        // evenly spaced and mirrored beyond, so colours shift as the dash moves.
        LinearGradient linearGradient = new LinearGradient(mStart, mStart, mStop, mStop, new int[]{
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
        // Rounds half away from zero; e.g. 5 dp at density 2.75 gives 13.75 + 0.5, cast to 14.
        return (int) (dp >= 0 ? dp * scale + 0.5f : dp * scale - 0.5f);
    }

    public void destroy()
    {
        // With no animator yet (never drawn while visible) nothing happens, including the
        // visibility change.
        if (mAnim != null)
        {
            mAnim.pause();
            setVisibility(GONE);
        }

    }


    public void show()
    {
        // start() on a paused animator runs it again from its first value rather than continuing
        // where it paused.
        if (mAnim != null && mAnim.isPaused())
        {
            mAnim.start();
        }
        setVisibility(VISIBLE);
    }
}
