/*
 * List view that, when the parent does not fix its height, sizes itself to the sum of all its
 * items' heights instead of scrolling inside a smaller area. onMeasure obtains and measures a view
 * for every adapter position, adds the divider heights, and then caps the total at the parent's
 * limit in AT_MOST mode. init gives the list the theme background and zero-height dividers.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.logger.ArloLog;

public class AutoHeightListView extends ListView
{
    private static final String TAG = AutoHeightListView.class.getName();
    public static final Object AUTO_HEIGHT_LIST_VIEW_TAG = new Object();

    /**
     * Shared WRAP_CONTENT parameters applied to each measured item group so that its height
     * follows its content.
     */
    private final ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    public AutoHeightListView(Context context)
    {
        super(context);
        init();
    }

    public AutoHeightListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AutoHeightListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        int resIdBackground = AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorBackground);
        setBackgroundResource(resIdBackground);
        setDividerHeight(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int expandLatitude = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight;

        // With an EXACTLY height the parent's size stands, and the item pass below is skipped.
        if (expandLatitude != MeasureSpec.EXACTLY)
        {
            ListAdapter listAdapter = getAdapter();

            if (listAdapter != null && !listAdapter.isEmpty())
            {
                // The public marker tag is set only while item views are obtained for measuring
                // and is cleared after the loop, so code reading this view's tag can tell a
                // measuring pass apart.
                setTag(AUTO_HEIGHT_LIST_VIEW_TAG);

                int totalHeight = 0;

                int i;

                for (i = 0; i < listAdapter.getCount(); i++)
                {
                    // No recycled view is passed, so each position's view is obtained anew on
                    // every measure pass.
                    View listItem = listAdapter.getView(i, null, this);

                    if (listItem instanceof ViewGroup)
                    {
                        listItem.setLayoutParams(layoutParams);
                    }

                    if (listItem != null)
                    {
                        listItem.measure(widthMeasureSpec, heightMeasureSpec);
                        totalHeight += listItem.getMeasuredHeight();
                    }
                    else
                    {
                        // A null item view adds nothing to the height and is logged instead.
                        ArloLog.e(TAG, "View is null from adapter (" +
                                       listAdapter + "; adapter size = " + listAdapter.getCount() +
                                       "; current position =" + i + ") inside onMeasure", null, true);
                    }
                }

                setTag(null);

                // After the loop, i equals the item count, so count minus one dividers are added:
                // three items of 50 with a divider of 2 give 150 + 4 = 154.
                totalHeight += (getDividerHeight() * (i - 1));

                // With footer dividers enabled on KitKat and later, one more divider is added, so
                // the example becomes 156.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    areFooterDividersEnabled())
                {
                    totalHeight += getDividerHeight();
                }

                measuredHeight = totalHeight;
            }
            else
            {
                // A missing or empty adapter gives a height of zero.
                measuredHeight = 0;
            }

            // In AT_MOST mode the total is capped, so 156 against a limit of 120 becomes 120;
            // UNSPECIFIED keeps the full sum.
            if (expandLatitude == MeasureSpec.AT_MOST &&
                measuredHeight > heightMeasureSize)
            {
                measuredHeight = heightMeasureSize;
            }
        }
        else
        {
            measuredHeight = getMeasuredHeight();
        }
        // The width always comes from super.onMeasure; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }
}
