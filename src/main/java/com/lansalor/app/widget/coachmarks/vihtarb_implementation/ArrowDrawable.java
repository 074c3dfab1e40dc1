/*
 * Drawable that fills a closed shape made of three cubic curves with a single paint, the curves
 * laid out according to the gravity. The path is rebuilt from the bounds whenever they change, or
 * on the first draw if no bounds change came first; alpha, color and color filter all go to the
 * shared paint, and getOpacity reads that paint back.
 */
package com.lansalor.app.widget.coachmarks.vihtarb_implementation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

final class ArrowDrawable extends ColorDrawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mGravity;
    private final int mBackgroundColor;
    private Path mPath;

    /**
     * The color argument sets the paint only; the background drawn under the path is always
     * transparent.
     */
    ArrowDrawable(int color, int gravity) {
        mGravity = gravity;
        mBackgroundColor = Color.TRANSPARENT;
        mPaint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    private synchronized void updatePath(Rect bounds) {
        mPath = new Path();
        // Integer arithmetic happens before the float store: a 30px width gives 30*5/100 = 1, not
        // 1.5, so steps are whole pixels.
        float step1 = bounds.width() * 5 / 100;
        float step2 = bounds.height() * 5 / 100;
        float x3;
        float x2;
        float y3;
        float y2;
        switch (mGravity) {
            // Example for 100x100 bounds: steps are 5, x3 = 12.5, x2 = 37.5, y3 = 98.75, y2 = 50;
            // the outline runs from (0,100) up to (37.5,50), bulges toward the top through a
            // control point at (50,-50) to (62.5,50), then goes back down to (100,100).
            case Gravity.BOTTOM:
                x3 = step1 * 2.5f;
                x2 = 3 * x3;
                y3 = bounds.height() - step2 / 4f;
                y2 = bounds.height() - step2 * 10f;
                mPath.moveTo(0, bounds.height());
                mPath.cubicTo(0, bounds.height(), x3 * 2f, y3, x2, y2);
                mPath.cubicTo(x2, y2, bounds.width() / 2, -y2, bounds.width() - x2, y2);
                mPath.cubicTo(
                        bounds.width() - x2, y2, bounds.width() - x3 * 2f, y3, bounds.width(), bounds.height());
                break;
            case Gravity.TOP:
                x3 = step1 * 2.5f;
                x2 = 3 * x3;
                y3 = step2 * 10f;
                y2 = x3 * 2f;
                float y1 = step2 / 4f;
                mPath.moveTo(0, 0);
                mPath.cubicTo(0, 0, y2, y1, x2, y3);
                mPath.cubicTo(x2, y3, bounds.width() / 2, bounds.height() * 1.5f, bounds.width() - x2, y3);
                mPath.cubicTo(bounds.width() - x2, y3, bounds.width() - y2, y1, bounds.width(), 0);
                break;
            // LEFT and RIGHT swap the roles of the width and height steps, so the shape bulges
            // sideways instead of vertically.
            case Gravity.LEFT:
                x3 = step1 * 10;
                x2 = 3 * (step2 * 2.5f);
                y3 = step1 / 4f;
                y2 = step2 * 2.5f * 2f;
                mPath.moveTo(0, 0);
                mPath.cubicTo(0, 0, y3, y2, x3, x2);
                mPath.cubicTo(x3, x2, bounds.width() * 1.5f, bounds.height() / 2, x3, bounds.height() - x2);
                mPath.cubicTo(x3, bounds.height() - x2, y3, bounds.height() - y2, 0, bounds.height());
                break;
            case Gravity.RIGHT:
                x3 = step2 * 2.5f;
                x2 = 3 * x3;
                y3 = step1 / 4f;
                y2 = step1 * 10f;
                mPath.moveTo(bounds.width(), 0);
                mPath.cubicTo(bounds.width(), 0, bounds.width() - y3, x3 * 2f, bounds.width() - y2, x2);
                mPath.cubicTo(
                        bounds.width() - y2, x2, -(bounds.width() - y2), bounds.height() / 2, bounds.width() - y2, bounds.height() - x2);
                mPath.cubicTo(bounds.width() - y2, bounds.height() - x2, bounds.width() - y3, bounds.height() - x3 * 2f,
                        bounds.width(), bounds.height());

                break;
        }
        // Any other gravity matches no case, so the closed path stays empty and nothing is drawn.
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        // Covers a draw that happens before any bounds change has built the path.
        if (mPath == null) {
            updatePath(getBounds());
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        if (mPaint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }
        // The top byte of the ARGB color is the alpha: 255 is opaque, 0 transparent, anything else
        // such as 0x80 translucent; a set color filter yields translucent before this check.
        switch (mPaint.getColor() >>> 24) {
            case 255: // A = 1
                return PixelFormat.OPAQUE;
            case 0:   // A = 0
                return PixelFormat.TRANSPARENT;

        }
        return PixelFormat.TRANSLUCENT;
    }
}
