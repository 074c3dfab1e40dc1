/*
 * Sizes the list to its rows: unless the parent fixes the height exactly, onMeasure builds a fresh
 * view for each adapter position and adds up their measured heights and divider gaps. The list's
 * tag is set to a shared marker only during that loop. The constructors set the theme background
 * and zero dividers.
 */
package com.lansalor.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;

/**
 * Auto height listview helper
 * Unless measured in EXACTLY mode, the list measures every adapter item and
 * wraps its content height, capped by the available size in AT_MOST mode.
 */
public class AutoHeightListView extends ListView {
    private static final String TAG = AutoHeightListView.class.getName();
    /**
     * Set as the list's tag only while onMeasure builds rows and cleared afterwards, so getView
     * code can compare getTag() against it to detect a measuring pass.
     */
    public static final Object AUTO_HEIGHT_LIST_VIEW_TAG = new Object();
    /**
     * One shared instance, full width and wrap height, is applied to every ViewGroup row before it
     * is measured.
     */
    private final ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    public AutoHeightListView(Context context) {
        super(context);
        init();
    }

    public AutoHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundResource(AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorBackground));
        // With zero dividers the divider terms in onMeasure add nothing unless this is changed
        // later.
        setDividerHeight(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super pass supplies the measured width kept at the end, and the height used in
        // EXACTLY mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            final ListAdapter adapter = getAdapter();
            int contentHeight = 0;
            if (adapter != null && !adapter.isEmpty()) {
                setTag(AUTO_HEIGHT_LIST_VIEW_TAG);
                int measuredHeight = 0;
                int i = 0;
                for (; i < adapter.getCount(); i++) {
                    // Passing null as convertView builds a new row view for every position on
                    // every measure pass.
                    View view = adapter.getView(i, null, this);
                    if (view instanceof ViewGroup) {
                        view.setLayoutParams(layoutParams);
                    }
                    if (view != null) {
                        // Rows get the list's own specs, so under AT_MOST each row may take up to
                        // the whole limit.
                        view.measure(widthMeasureSpec, heightMeasureSpec);
                        measuredHeight += view.getMeasuredHeight();
                    } else {
                        ArloLog.e(TAG, "View is null from adapter (" + adapter + "; adapter size = " + adapter.getCount() + "; current position =" + i + ") inside onMeasure", null, true);
                    }
                }
                setTag(null);
                // The loop leaves i equal to the count, null rows included; three 50px rows with
                // divider 2 give 150 + 2*2 = 154, plus 2 with footer dividers = 156.
                contentHeight = measuredHeight + getDividerHeight() * (i - 1);
                if (areFooterDividersEnabled()) {
                    contentHeight += getDividerHeight();
                }
            }
            // UNSPECIFIED always takes the content height; AT_MOST keeps the limit when content
            // exceeds it, so a limit of 120 with content 156 stays 120, and an empty adapter gives
            // 0.
            if (mode != MeasureSpec.AT_MOST || contentHeight <= height) {
                height = contentHeight;
            }
        } else {
            height = getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
