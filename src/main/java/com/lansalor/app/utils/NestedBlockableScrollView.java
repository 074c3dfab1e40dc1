/*
 * A NestedScrollView whose scrolling can be switched off at runtime with setScrollable. While the
 * flag is false, it neither intercepts touches nor handles them itself, so touches pass to its
 * children and it does not scroll. Exceptions thrown by the parent class during interception are
 * logged and treated as not intercepting.
 */
package com.lansalor.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.lansalor.logger.ArloLog;

public class NestedBlockableScrollView extends NestedScrollView implements BlockableScroll {

    public NestedBlockableScrollView(Context context) {
        super(context);
    }

    public NestedBlockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedBlockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!mScrollable) return false;
            else return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            ArloLog.e("View", "Exception caught in onInterceptTouchEvent: ", e);
            return false;
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // When blocked, it does not handle touches itself, so it does not scroll.
        if (!mScrollable) return false;
        return super.onTouchEvent(ev);
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /**
     * Starts true, so the view scrolls normally until something blocks it.
     */
    private boolean mScrollable = true;
}
