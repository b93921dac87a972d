/*
 * Draws a countdown ring that fills clockwise from the top as a ValueAnimator runs from 0 to 1
 * over a given number of seconds. start() drives setProgress(), which turns each animated fraction
 * into a sweep angle and asks for a redraw, and onDraw() paints that arc into an offscreen bitmap
 * and copies it to the screen. onSizeChanged() must run before the first draw, since it creates
 * the bitmap, its canvas and the two rectangles that onDraw() uses. onMeasure() keeps the view
 * square, so the ring is a circle.
 */
package com.velsanix.games.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velsanix.games.R;

import java.util.concurrent.TimeUnit;

public class TimerView extends View {
    private Paint arcPaint;
    private Paint clearPaint;

    private Canvas canvas;
    private Bitmap bitmap;

    /**
     * Ring thickness as a share of the view width: at 200 px wide the padding is 6 px, so the
     * inner rect spans 6 to 194 and the ring is 6 px thick.
     */
    private static final float paddingRatio = 0.03f;
    /**
     * Android measures angles clockwise from three o'clock, so 270 puts the start of the arc at
     * twelve o'clock.
     */
    private static final int startAngle = 270;

    private RectF innerRect;
    private RectF outerRect;

    private ValueAnimator animator;
    private float sweepAngle;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int colorArc = Color.RED;
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
            if (arr != null) {
                // Red is used when the attribute is unset or there are no attrs.
                colorArc = arr.getColor(R.styleable.TimerView_arcColor, Color.RED);
                arr.recycle();
            }
        }

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(colorArc);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Maps a fraction to degrees: 0.25 gives 90, and 1 gives a full 360 circle.
     */
    private void setProgress(float value) {
        this.sweepAngle = 360f * value;
        invalidate();
    }

    private void updateRects() {
        float padding = getWidth() * paddingRatio;

        outerRect = new RectF(0, 0, getWidth(), getHeight());
        innerRect = new RectF(
                outerRect.left + padding,
                outerRect.top + padding,
                outerRect.right - padding,
                outerRect.bottom - padding);
        invalidate();
    }

    /**
     * Only a running animator is cancelled and the ring reset to empty; after a run has finished
     * on its own, the last sweep stays drawn.
     */
    public void stop() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
            setProgress(0);
        }
    }

    public void start(int duration) {
        // Cancels any run in progress so an earlier animator cannot keep updating the sweep.
        stop();
        animator = ValueAnimator.ofFloat(0, 1f);
        // Duration is in seconds: 30 becomes 30000 ms, and with the linear interpolator the ring
        // is half full (180 degrees) at 15 s.
        animator.setDuration(TimeUnit.SECONDS.toMillis(duration));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing goes into the ARGB_8888 bitmap, whose pixels carry alpha, so the CLEAR mode
        // resets it here and later erases the inner oval to transparent before the result is
        // copied onto the view's canvas.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (sweepAngle > 0) {
            // Draw the sector, then clear the inner oval to leave a ring
            this.canvas.drawArc(outerRect, startAngle, sweepAngle, true, arcPaint);
            this.canvas.drawOval(innerRect, clearPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spec is used for both dimensions to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // A new bitmap is made only when the size really changes, and it matches the view so
            // the drawing maps one to one.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas = new Canvas(bitmap);
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // The rects depend on the new width and height, so they are rebuilt after every size
        // change.
        updateRects();
    }
}
