/*
 * Text view that maps style constants onto the shared AppTypeface fonts and can report its width
 * to a listener. A flag picks when the report happens: after each draw, using the width of the
 * current text plus horizontal padding, or after each measure pass, using the measured width. The
 * tag given with the listener is passed back with every report, so one listener can tell several
 * views apart.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.OnMeasuredListener;

public class ArloTextView extends TextView
{
    private boolean isMeasuredOnDraw = false;
    private OnMeasuredListener onMeasuredListener;
    static MotionEvent eSave;
    private int mMeasureTag;

    public ArloTextView(Context context)
    {
        super(context);
        setup();
    }

    public ArloTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup();
    }

    public ArloTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup()
    {
    }

    public void setMeasureOnDraw(boolean isMeasuredOnDraw)
    {
        this.isMeasuredOnDraw = isMeasuredOnDraw;
    }

    /**
     * With a null listener, neither onDraw nor onMeasure reports anything.
     */
    public void setOnMeasuredListener(OnMeasuredListener onMeasuredListener, int tag)
    {
        this.onMeasuredListener = onMeasuredListener;
        mMeasureTag = tag;
    }

    // ---------------------------------------------------------------------------------------------------
    // Property - Typeface

    @Override
    public void setTypeface(Typeface tf, int style)
    {
        // The passed typeface is ignored; BOLD and ITALIC get their shared fonts, and every other
        // style gets the regular one.
        switch (style)
        {
            case Typeface.NORMAL:
                setTypeface(AppTypeface.REGULAR);
                break;
            case Typeface.BOLD:
                setTypeface(AppTypeface.BOLD);
                break;
            case Typeface.ITALIC:
                setTypeface(AppTypeface.ITALIC);
                break;
            default:
                setTypeface(AppTypeface.REGULAR);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (isMeasuredOnDraw && onMeasuredListener != null)
        {
            // The width is the paint's measurement of the whole text, truncated to int, plus
            // padding. For example, text measuring 80.6 with 8 left and 8 right padding reports
            // 96.
            int width = (int) getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();

            onMeasuredListener.onMeasured(mMeasureTag, width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isMeasuredOnDraw && onMeasuredListener != null)
        {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            // UNSPECIFIED passes are skipped, so only widths bounded by the parent reach the
            // listener.
            if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
            {
                onMeasuredListener.onMeasured(mMeasureTag, getMeasuredWidth());
            }
        }
    }
}
