/*
 * A view that strokes a two-segment right-angled line between two anchor positions on its edges.
 * Color, start, finish and stroke width come from XML attributes, and setup then builds the stroke
 * paint. onSizeChanged records the view size, and each onDraw rebuilds the path from that size.
 * The finish position decides which axis the first segment runs along.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.ui.utils.PixelUtil;

/** Draws rectangular right angle line. */
public class RectangularArrow extends View {
    private static final int DEFAULT_WIDTH_DP = 1;
    private static final int DEFAULT_COLOR = Color.WHITE;

    /**
     * Each constant names an anchor as side then place along that side. isVertical is true for the
     * TOP_ and BOTTOM_ anchors, and only the finish anchor's flag is consulted, which makes the
     * final segment vertical.
     */
    private enum Position {
        LEFT_TOP(false),
        LEFT_CENTER(false),
        LEFT_BOTTOM(false),
        TOP_LEFT(true),
        TOP_CENTER(true),
        TOP_RIGHT(true),
        RIGHT_TOP(false),
        RIGHT_CENTER(false),
        RIGHT_BOTTOM(false),
        BOTTOM_LEFT(true),
        BOTTOM_CENTER(true),
        BOTTOM_RIGHT(true);

        private boolean isVertical;

        Position (boolean isVertical) {
            this.isVertical = isVertical;
        }

        public boolean isVertical() {
            return isVertical;
        }
    }

    private Position mStart = Position.LEFT_TOP;
    private Position mFinish = Position.BOTTOM_RIGHT;

    /**
     * -1 means no arrowWidth attribute was read. setup replaces it with the 1dp default.
     */
    private int mLineWidth = -1;
    private int mColor = DEFAULT_COLOR;

    private Paint mPaint;
    private Path mPath = new Path();
    private Point mStartPoint = new Point();
    private Point mFinishPoint = new Point();

    /**
     * These stay zero until the first onSizeChanged. Before that, any point computed from the size
     * collapses toward the top-left edge.
     */
    private int mHeight = 0;
    private int mWidth = 0;

    public RectangularArrow(Context context) {
        super(context);

        setup();
    }

    public RectangularArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(context, attrs);
        setup();
    }

    public RectangularArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        parseAttributes(context, attrs);
        setup();
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectangularArrowAttrs, 0, 0);

        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.RectangularArrowAttrs_colorArrow:
                    mColor = a.getColor(attr, DEFAULT_COLOR);
                    break;
                case R.styleable.RectangularArrowAttrs_startPosition:
                    // The XML integer is used directly as an ordinal, so attribute values must
                    // follow the enum's declaration order, 0 through 11. An out-of-range value
                    // throws when the array is indexed.
                    int startIndx = a.getInteger(attr, mStart.ordinal());
                    mStart = Position.values()[startIndx];
                    break;
                case R.styleable.RectangularArrowAttrs_finishPosition:
                    int finishIndx = a.getInteger(attr, mFinish.ordinal());
                    mFinish = Position.values()[finishIndx];
                    break;
                case R.styleable.RectangularArrowAttrs_arrowWidth:
                    mLineWidth = a.getDimensionPixelSize(attr, PixelUtil.dpToPx(context, DEFAULT_WIDTH_DP));
                    break;
            }
        }
        a.recycle();
    }

    private void setup() {
        if (mLineWidth == -1) {
            mLineWidth = PixelUtil.dpToPx(getContext(), DEFAULT_WIDTH_DP);
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mLineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getPath(), mPaint);
    }

    /**
     * Example with the defaults LEFT_TOP to BOTTOM_RIGHT, a 100x50 view and a 2px stroke: the
     * start is (1,1) and the finish is (99,49). BOTTOM_RIGHT is vertical, so the path runs (1,1)
     * to (99,1) to (99,49).
     */
    private Path getPath() {
        mPath.reset();

        setPoint(mStartPoint, mStart);
        mPath.moveTo(mStartPoint.x, mStartPoint.y);

        setPoint(mFinishPoint, mFinish);
        // A vertical finish is reached by a horizontal segment at the start's y and then a
        // vertical drop. Any other finish gets a vertical segment at the start's x and then a
        // horizontal run.
        if (mFinish.isVertical()) {
            mPath.lineTo(mFinishPoint.x, mStartPoint.y);
        } else {
            mPath.lineTo(mStartPoint.x, mFinishPoint.y);
        }
        mPath.lineTo(mFinishPoint.x, mFinishPoint.y);

        return mPath;
    }

    /**
     * Points on an edge are inset by half the stroke width, because the stroke is centered on the
     * path and would otherwise be half clipped. Integer division rounds down, so a 3px stroke is
     * inset by 1. Paired names such as LEFT_TOP and TOP_LEFT give the same point.
     */
    private void setPoint(Point point, Position position) {
        switch (position) {
            case LEFT_TOP: case TOP_LEFT:
                point.set(mLineWidth / 2 , mLineWidth / 2);
                break;
            case LEFT_CENTER:
                point.set(mLineWidth / 2 , mHeight / 2);
                break;
            case LEFT_BOTTOM: case BOTTOM_LEFT:
                point.set(mLineWidth / 2 , mHeight - mLineWidth / 2);
                break;
            case TOP_CENTER:
                point.set(mWidth / 2 , mLineWidth / 2);
                break;
            case BOTTOM_CENTER:
                point.set(mWidth / 2 , mHeight - mLineWidth / 2);
                break;
            case RIGHT_TOP: case TOP_RIGHT:
                point.set(mWidth - mLineWidth / 2 , mLineWidth / 2);
                break;
            case RIGHT_CENTER:
                point.set(mWidth - mLineWidth / 2 , mHeight / 2);
                break;
            case RIGHT_BOTTOM: case BOTTOM_RIGHT:
                point.set(mWidth - mLineWidth / 2 , mHeight - mLineWidth / 2);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is stored here and the view is invalidated, so the next onDraw recomputes the
        // anchor points for the new bounds.
        mHeight = h;
        mWidth = w;
        invalidate();
    }
}
