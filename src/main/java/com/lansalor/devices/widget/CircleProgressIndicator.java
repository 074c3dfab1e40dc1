/*
 * Draws a ring-shaped progress arc that starts at the top of the view and sweeps a fraction of a
 * full circle, clockwise or counter-clockwise. Color, stroke thickness and direction come from the
 * theme accent color and defaults. XML attributes can override them in the two-argument
 * constructor, before init builds the paint. onMeasure fits the circle into the smaller side, and
 * setProgress stores a new fraction and redraws.
 */
package com.lansalor.devices.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.R;

import com.lansalor.ui.utils.AttrUtil;

public class CircleProgressIndicator extends View {

    private final boolean DEFAULT_IS_CLOCKWISE_DIRECTION = true;
    private PointF mCenter;
    private RectF mCircle;
    private Paint mPaint;
    /**
     * Resolved from the theme's colorAccent as the instance is initialised, before any constructor
     * body runs, so a circle_color attribute read in parseAttributes replaces it.
     */
    private int mColor = AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent);
    /**
     * Stroke width in raw pixels; an XML circle_thickness is converted to pixels by
     * getDimensionPixelSize.
     */
    private int mThickness = 3;
    /**
     * Fraction of a full turn; 0.75 draws a 270-degree arc until setProgress is called.
     */
    private float mProgress = 0.75f;
    private boolean isClockwiseDirection = DEFAULT_IS_CLOCKWISE_DIRECTION;

    public CircleProgressIndicator(Context context) {
        super(context);
        init();
    }

    public CircleProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        init();
    }

    /**
     * Must run before init, because init copies mColor and mThickness into the paint only once.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.lansalor.commonresources.R.styleable.CircleTimerIndicatorAttrs, 0, 0);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == com.lansalor.commonresources.R.styleable.CircleTimerIndicatorAttrs_circle_color) {
                mColor = a.getColor(attr, 0);
            } else if (attr == com.lansalor.commonresources.R.styleable.CircleTimerIndicatorAttrs_circle_thickness) {
                mThickness = a.getDimensionPixelSize(attr, 0);
            } else if (attr == com.lansalor.commonresources.R.styleable.CircleTimerIndicatorAttrs_clockwise_direction) {
                isClockwiseDirection = a.getBoolean(attr, DEFAULT_IS_CLOCKWISE_DIRECTION);
            }
        }
        a.recycle();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mCircle = new RectF();
        mCenter = new PointF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mThickness);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        mCenter.x = w / 2.f;
        mCenter.y = h / 2.f;
        // The radius is half the smaller side minus half the stroke, so the stroke's outer edge
        // touches the bounds. For 100 by 80 with thickness 10, R is 40 - 5 = 35 around (50, 40).
        // Sizes come from the measure specs, not from the measured result.
        final float midSize = Math.min(w, h);
        final float adjustment = mThickness / 2.f;
        final float R = midSize / 2.f - adjustment;
        mCircle.set(mCenter.x - R,
                mCenter.y - R,
                mCenter.x + R,
                mCenter.y + R);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // clear bitmap
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // draw circle
        if (isClockwiseDirection) {
            // -90 degrees is 12 o'clock and a positive sweep goes clockwise, so progress 0.25 ends
            // at 3 o'clock.
            canvas.drawArc(mCircle, -90, mProgress * 360, false, mPaint);
        } else {
            // A negative sweep runs counter-clockwise, so progress 0.25 ends at 9 o'clock.
            canvas.drawArc(mCircle, -90, mProgress * -360, false, mPaint);
        }
    }

    /**
     * The value is stored as given, and invalidate makes onDraw run again with the new sweep.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }
}
