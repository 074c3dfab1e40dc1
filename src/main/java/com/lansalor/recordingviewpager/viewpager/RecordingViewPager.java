/*
 * Extends ViewPager with two additions. The first is a switch that, when off, stops the pager from
 * intercepting or handling touches, so swipes reach the page's own views. The second is an
 * optional measure mode that sizes the pager to its tallest child when the parent does not fix the
 * height.
 */
package com.lansalor.recordingviewpager.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (while a page's own content scrolls, e.g. a
 * zoomed recording) and which can take the height of its tallest page.
 */
public class RecordingViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private boolean heightAsMaxChildHeight = false;

    public RecordingViewPager(Context context) {
        super(context);
    }

    public RecordingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    /**
     * With true, a wrap_content pager measures as tall as its tallest page.
     */
    public void setHeightAsMaxChildHeight(boolean heightAsMaxChildHeight) {
        this.heightAsMaxChildHeight = heightAsMaxChildHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This applies only when the height is not EXACTLY. Each attached child is measured at the
        // pager's width with unbounded height; children of 200 and 350 pixels make the pager
        // exactly 350 tall, and pager padding is not added. With no children yet, the height
        // becomes 0.
        if (heightAsMaxChildHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, super is never called, so the pager neither starts a drag nor takes
        // events away from its children.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
