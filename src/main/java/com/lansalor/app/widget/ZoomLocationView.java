/*
 * Draws a rounded outline of the whole view plus a filled rounded rectangle marking a sub-area,
 * with the sub-area given as fractions of the view's width and height. setup() reads the XML
 * attributes (or their defaults) into fields and builds two paints that share one colour. onDraw()
 * scales the fractional area to pixels, and onMeasure() derives whichever dimension is not fixed
 * from the aspect ratio. Setters that change only appearance call invalidate(), while
 * setAspectRatio() asks for a new layout because it changes the measured size.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;

public class ZoomLocationView extends View {
    private static final String TAG = "ZoomLocationView";

    /**
     * Width divided by height; onMeasure uses it to derive the missing side, e.g. a 100 px width
     * gives (int) (100 / 1.777…) = 56 px height.
     */
    private static final float DEFAULT_ASPECT_RATIO = 16.0f / 9.0f;

    private static final int DEFAULT_WIDTH_DP = 100;
    private static final int DEFAULT_COLOR = Color.parseColor("#909090");
    private static final int DEFAULT_CORNER_RADIUS_DP = 2;
    private static final int DEFAULT_STROKE_WIDTH_DP = 2;

    /**
     * Edges are fractions of the view size (0 to 1), not pixels; the default spans the whole view,
     * so the filled area covers the frame until setArea is called.
     */
    private RectF area = new RectF(0, 0, 1, 1);

    private Paint strokePaint;
    private Paint areaPaint;

    private int color;
    private int cornerRadius;
    private int strokeWidth;
    private float aspectRatio;


    public ZoomLocationView(Context context) {
        super(context);
        setup(null);
    }

    public ZoomLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public ZoomLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * With null attrs, as from the code-only constructor, every lookup below falls back to its
     * default value.
     */
    private void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomLocationView);

        cornerRadius = a.getDimensionPixelSize(R.styleable.ZoomLocationView_cornerRadius, getPixelsForDp(DEFAULT_CORNER_RADIUS_DP));
        strokeWidth = a.getDimensionPixelSize(R.styleable.ZoomLocationView_strokeWidth, getPixelsForDp(DEFAULT_STROKE_WIDTH_DP));
        color = a.getColor(R.styleable.ZoomLocationView_color, DEFAULT_COLOR);
        aspectRatio = a.getFloat(R.styleable.ZoomLocationView_aspectRatio, DEFAULT_ASPECT_RATIO);

        // The TypedArray must be recycled only after all attribute reads above.
        a.recycle();

        // Both paints take the same colour: the stroke paint draws the outer frame and the fill
        // paint draws the area.
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);

        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        canvas.drawRoundRect(0, 0, w, h, cornerRadius, cornerRadius, strokePaint);

        // Scales the fractional area to pixels, e.g. area.left 0.25 in a 200 px wide view gives
        // left = 50.
        float left = w * area.left;
        float top = h * area.top;
        float right = w * area.right;
        float bottom = h * area.bottom;

        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, areaPaint);
    }


    /**
     * r is expected in the same 0 to 1 fractions; its values are copied into the existing field,
     * so the caller may reuse r afterwards.
     */
    public void setArea(RectF r) {
        area.set(r);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizing comes from the layout params, not the measure specs; negative values are
        // WRAP_CONTENT or MATCH_PARENT, and non-negative sizes are used as given.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;

        if (width < 0 || height < 0) {
            // Both sides wrap, so the width defaults to 100 dp and the height follows from the
            // ratio.
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = getPixelsForDp(DEFAULT_WIDTH_DP);
                height = (int) (width / aspectRatio);
            } else if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = (int) (width / aspectRatio);
            } else if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                if(height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                }

                width = (int) (height * aspectRatio);
            } else {
                if(width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                }

                height = (int) (width / aspectRatio);
            }
        }

        width = width | MeasureSpec.EXACTLY;
        height = height | MeasureSpec.EXACTLY;

        setMeasuredDimension(width, height);
    }

    /**
     * Only a redraw is needed, because onDraw reads the radius for both rectangles.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        strokePaint.setColor(color);
        areaPaint.setColor(color);
        invalidate();
    }

    /**
     * A ratio change alters the measured size, so it needs a layout pass rather than invalidate;
     * the request is skipped while a layout pass is already running.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;

        if(!isInLayout()) {
            requestLayout();
        }
    }

    /**
     * Converts using the display density and truncates, e.g. 2 dp at density 2.625 gives 5.25,
     * which becomes 5 px.
     */
    private int getPixelsForDp(int value_dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value_dp, getResources().getDisplayMetrics());
    }
}
