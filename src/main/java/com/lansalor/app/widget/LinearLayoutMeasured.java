/*
 * Reports the width left for its children after each measure pass whose width is bounded, passing
 * back the tag given with the listener so one listener can tell several layouts apart.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lansalor.app.utils.OnMeasuredListener;

public class LinearLayoutMeasured extends LinearLayout {
    private OnMeasuredListener onMeasuredListener;
    private int mMeasureTag = -1;

    public LinearLayoutMeasured(Context context) {
        super(context);
    }

    public LinearLayoutMeasured(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutMeasured(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasuredExactlyListener(OnMeasuredListener listener, int tag) {
        onMeasuredListener = listener;
        mMeasureTag = tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasuredListener != null) {
            int measureMode = MeasureSpec.getMode(widthMeasureSpec);
            if (measureMode == MeasureSpec.EXACTLY || measureMode == MeasureSpec.AT_MOST) {
                // Content width is the measured width minus horizontal padding: 400 with 16 on
                // each side gives 368. UNSPECIFIED passes are skipped, and because measuring can
                // repeat, the listener may be called more than once.
                onMeasuredListener.onMeasured(mMeasureTag, this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight());
            }
        }
    }
}
