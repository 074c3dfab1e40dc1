/*
 * Draws a single-color filled circle with a thin outline that fits the smaller side of the view,
 * and shifts its brightness while a finger is down on it. setColor stores the color and requests a
 * redraw, onMeasure recomputes center and radius when the size changes, and onTouchEvent sets the
 * pressed flag that onDraw reads to pick the fill. The pressed shade is computed each draw into a
 * reused HSV buffer, so mColor changes only through setColor.
 */
package com.lansalor.devices.babycam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansalor.ui.utils.AttrUtil;

public class NightLightColorPaletteCircle extends View {

    /**
     * Paired with mSize, which caches the last measured size so center and radius are recomputed
     * only when the size actually changes.
     */
    private Point mCenter = new Point(0, 0);
    private Point mSize = new Point();
    private Paint mFillPaint;
    private Paint mStrokePaint;
    private int mRadius;
    private int mColor;
    /**
     * Scratch buffer reused by every pressed draw, so onDraw does not allocate an array per frame.
     */
    private float[] mHSV = new float[3];
    private boolean isTouched = false;

    public NightLightColorPaletteCircle(Context context) {
        super(context);
        init(context);
    }

    public NightLightColorPaletteCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Renders through a software layer; onDraw wipes that layer with PorterDuff CLEAR before
        // drawing the circle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(2f);
        // The outline color comes from the theme's textColorSecondary attribute, not from the
        // chosen color.
        mStrokePaint.setColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary));
    }

    public void setColor(int color) {
        mColor = color;
        mFillPaint.setColor(mColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec sizes are taken whatever the measure mode, so under AT_MOST the view fills
        // all the space it is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mSize.x != width || mSize.y != height) {
            mSize.x = width;
            mSize.y = height;
            mCenter.x = width / 2;
            mCenter.y = height / 2;
            // For 100x60 the center is (50,30) and the radius is min(50,30)-1 = 29; the 2px stroke
            // is centered on the path, so it reaches 30 and stays inside the bounds.
            mRadius = Math.min(mCenter.x, mCenter.y) - 1;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bkgColor = mColor;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (isTouched) {
            // Shift the brightness so the pressed state is visibly different
            Color.colorToHSV(bkgColor, mHSV);
            // Brightness 0.2 becomes 0.5 and 0.8 becomes 0.5; a value below 0.3 ends below 0.6 and
            // any other ends at or above 0, so the result stays in the 0..1 range.
            if (mHSV[2] < 0.3) {
                mHSV[2] += 0.3;
            } else {
                mHSV[2] -= 0.3;
            }
            bkgColor = Color.HSVToColor(mHSV);
        }
        // The fill paint is reset on every draw, so the pressed shade lasts only until the next
        // unpressed draw restores mColor.
        mFillPaint.setColor(bkgColor);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mFillPaint);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base View's result decides whether later events of the gesture reach this view, so
        // UP or CANCEL clears the pressed state only if DOWN returned true, for example when the
        // view is clickable.
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouched = false;
                invalidate();
                break;
        }
        return ret;
    }
}
