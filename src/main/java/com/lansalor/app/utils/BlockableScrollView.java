/*
 * A ScrollView whose scrolling can be switched off at any time. While the flag is off, it does not
 * take touch streams from its children and does not scroll on its own touches. A change to the
 * flag takes effect on the next touch event.
 */
package com.lansalor.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lansalor.logger.ArloLog;

/**
 * A ScrollView whose scrolling can be switched off with setScrollable. It starts out scrollable.
 */
public class BlockableScrollView extends ScrollView implements BlockableScroll {

    public BlockableScrollView(Context context) {
        super(context);
    }

    public BlockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false leaves the whole gesture with the child views, so they keep
            // receiving it.
            if (!mScrollable) return false;
            else return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // An exception thrown by the framework's interception is logged and treated as no
            // interception, so the touch goes on to the children.
            ArloLog.e("View", "Exception caught in onInterceptTouchEvent: ", e);
            return false;
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // When blocked, its own drags do not scroll it either.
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

    private boolean mScrollable = true;
}
