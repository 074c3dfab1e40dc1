/*
 * Draws a green arrow bitmap at fixed fractions of the view's size and consumes every touch so
 * nothing beneath the view reacts.
 */
package com.lansalor.app.educational;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;

public class BabyCamTutorialArrowView extends View {

    private Bitmap arrowBitmap;
    /**
     * These are fractions of the view's width and height for the arrow's top-left corner; on
     * tablets init moves the x fraction to 0.3.
     */
    private float arrowX = 0.53f;
    private float arrowY = 0.6f;

    public BabyCamTutorialArrowView(Context context) {
        super(context);
        init();
    }

    public BabyCamTutorialArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BabyCamTutorialArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Initialize view.
    private void init() {
        arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_green_arrow);
        if (AppSingleton.getInstance().isTablet()) {
            arrowX = 0.3f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = arrowX * getWidth();
        float top = arrowY * getHeight();
        float right = left + (0.25f * getWidth());
        // The box is square, with a side equal to a quarter of the view width. For a 1000 by 2000
        // phone view this gives left 530, top 1200, right 780 and bottom 1450.
        float bottom = top + (right-left);

        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawBitmap(arrowBitmap, null, rect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch event, including touches outside the arrow.
        return true;
    }
}
