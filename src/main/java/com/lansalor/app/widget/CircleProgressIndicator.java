/*
 * Custom view that draws a progress ring as an arc, starting at the top of the largest circle that
 * fits inside the view. Colour, stroke thickness and direction are read from XML attributes in the
 * two-argument constructor. init then builds the paint from those values, so parsing must come
 * before init. setProgress stores a fraction and redraws, where 1 draws the full ring.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lansalor.ui.utils.AttrUtil;

import ir.mahdi.mzip.R;

public class CircleProgressIndicator extends View {
    private final boolean DEFAULT_IS_CLOCKWISE_DIRECTION = true;

    /**
     * Defaults to the theme's accent colour, a thickness of 3 px and progress 0.75 until the
     * attributes or setProgress change them.
     */
    private int mColor = AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent);
    private int mThickness = 3;
    private Paint mPaint;
    private RectF mCircle = new RectF();
    private PointF mCenter = new PointF();
    private float mProgress = 0.75f;
    private boolean isClockwiseDirection = true;

    public CircleProgressIndicator(Context context) {
        super(context);
        init();
    }

    public CircleProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        init();
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, com.lansalor.app.R.styleable.CircleTimerIndicatorAttrs, 0, 0);

        // The switch matches raw indices 0, 1 and 2 instead of generated styleable constants, so
        // these cases depend on the attribute order in CircleTimerIndicatorAttrs.
        for (int i = 0; i < typedArray.getIndexCount(); ++i) {
            int indexResource = typedArray.getIndex(i);
            switch (indexResource) {
                case 0: // color
                    mColor = typedArray.getColor(indexResource, 0);
                    break;
                case 1: // thickness
                    mThickness = typedArray.getDimensionPixelSize(indexResource, 0);
                    break;
                case 2: // clockwise direction
                    isClockwiseDirection = typedArray.getBoolean(indexResource, DEFAULT_IS_CLOCKWISE_DIRECTION);
                    break;
            }
        }

        // Returns the TypedArray to the framework once all attributes are read.
        typedArray.recycle();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mThickness);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size_x = MeasureSpec.getSize(widthMeasureSpec);
        int size_y = MeasureSpec.getSize(heightMeasureSpec);
        mCenter.set(size_x / 2f, size_y / 2f);

        // Subtracting half the stroke keeps the stroke, which is centred on the path, inside the
        // view. Example: a 100x80 view with thickness 3 gives radius 40 - 1.5 = 38.5, centred at
        // (50, 40).
        final float radius = Math.min(size_x, size_y) / 2f - mThickness / 2f;
        mCircle.set(mCenter.x - radius, mCenter.y - radius, mCenter.x + radius, mCenter.y + radius);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the canvas to transparent so only the current arc is shown.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // An angle of -90 is the top of the circle, since 0 points right. Progress 0.75 sweeps 270
        // degrees, and the negative sweep runs counter-clockwise.
        if (isClockwiseDirection) {
            // gonna draw clockwise starting from top
            canvas.drawArc(mCircle, -90, 360f * mProgress, false, mPaint);
        } else {
            // gonna draw counter-clockwise starting from top
            canvas.drawArc(mCircle, -90, -360f * mProgress, false, mPaint);
        }
    }

    public void setProgress(float progress) {
        // The value is not clamped; a sweep of 360 degrees or more draws a full ring.
        mProgress = progress;
        invalidate();
    }
}
