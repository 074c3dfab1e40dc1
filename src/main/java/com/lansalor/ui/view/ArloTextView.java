/*
 * A TextView that maps typeface style requests to AppTypeface faces and can report its width to an
 * OnMeasuredListener. setOnMeasuredListener stores the listener together with a tag that is passed
 * back in every report. setMeasureOnDraw chooses when reports happen: if true, each onDraw reports
 * the text width plus horizontal padding. If false, each onMeasure reports the measured width, but
 * only for EXACTLY or AT_MOST width specs. No report is made while the listener is null.
 */
package com.lansalor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.OnMeasuredListener;

/**
 * <p/>
 * Custom TextView widget.
 * <p/>
 */
public class ArloTextView extends TextView {

    static MotionEvent eSave;
    /**
     * Switches reporting between onDraw and onMeasure; it starts false, so onMeasure reports by
     * default.
     */
    private boolean isMeasuredOnDraw = false;
    /**
     * Passed back unchanged as the first argument of every onMeasured call.
     */
    private int mMeasureTag;
    private OnMeasuredListener onMeasuredListener;

    public ArloTextView(Context context) {
        super(context);
        setup();

    }

    public ArloTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();

    }

    public ArloTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public void setMeasureOnDraw(boolean isMeasuredOnDraw) {
        this.isMeasuredOnDraw = isMeasuredOnDraw;
    }

    public void setOnMeasuredListener(OnMeasuredListener listener, int measureTag) {
        this.onMeasuredListener = listener;
        this.mMeasureTag = measureTag;
    }

    private void setup() {

    }

    /**
     * tf is ignored, and NORMAL, BOLD_ITALIC and any unmatched style all get the regular face.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {

        switch (style) {
            case Typeface.BOLD:
                setTypeface(AppTypeface.BOLD);
                break;

            case Typeface.ITALIC:
                setTypeface(AppTypeface.ITALIC);
                break;

            case Typeface.NORMAL:
                setTypeface(AppTypeface.REGULAR);
                break;

            default:
                setTypeface(AppTypeface.REGULAR);
                break;

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the text is drawn and on every draw pass, so the listener can be called many
        // times with the same width.
        if (isMeasuredOnDraw && onMeasuredListener != null) {
            // Measures the whole text as one line with the current paint, truncates to int, then
            // adds padding. For example, 120.7 px of text with 8 px padding on each side gives 120
            // + 16 = 136.
            int textWidth = (int) getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
            onMeasuredListener.onMeasured(mMeasureTag, textWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skipped in draw mode so each width is reported from only one of the two paths.
        if (!isMeasuredOnDraw && onMeasuredListener != null) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            // UNSPECIFIED width specs give no report, so only constrained passes reach the
            // listener, and the width reported is the one just set by super.onMeasure.
            if (widthMode == View.MeasureSpec.EXACTLY || widthMode == View.MeasureSpec.AT_MOST) {
                onMeasuredListener.onMeasured(mMeasureTag, getMeasuredWidth());
            }
        }
    }
}
