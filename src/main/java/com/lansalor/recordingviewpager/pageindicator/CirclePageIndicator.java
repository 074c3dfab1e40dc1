/*
 * Draws one circle per adapter page of the attached pager, with a filled circle over the current
 * page, and passes the pager's page-change events on to an optional listener.
 * setRecordingViewPager registers this view as a page-change listener, so the pager calls back
 * into it; onPageSelected then moves the filled dot and redraws. The measured size comes from the
 * page count and the radius: each dot takes two radii and each gap between dots takes one. Without
 * a pager or adapter the count is 0, so only padding is measured and nothing is drawn.
 */
package com.lansalor.recordingviewpager.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;

/**
 * A row of dots, one per page of a RecordingViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels. It also sets the gap between dots (one radius) and the distance
     * between dot centres (three radii).
     */
    private float radius = 5f;
    private RecordingViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the filled dot, set by setCurrentItem and onPageSelected. It is not checked against
     * the page count.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * The measured width and height both depend on the radius, so a new radius needs a new layout
     * as well as a redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    @Override
    public void setRecordingViewPager(RecordingViewPager view) {
        // Attaching the same pager again returns early, so this view is not added as its listener
        // twice. Switching to another pager first removes this listener from the old one.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    @Override
    public void setRecordingViewPager(RecordingViewPager view, int initialPosition) {
        setRecordingViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // When a pager is attached, ViewPager also reports the change through onPageSelected.
        // currentPage is still set here so the dot moves even when no pager is attached.
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count drives the measured width, so a changed adapter count needs a new layout
        // as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width example: 3 pages, radius 5 and no padding give 3·10 + 2·5 + 1 = 41 pixels. The one
        // extra pixel is added before the int cast truncates the total.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = 3 * radius;
        float totalWidth = (count - 1) * spacing;
        // The row is centred on the whole view width, and padding only enlarges the measured size.
        // With width 41 and the example above, spacing is 15 and totalWidth is 30, so startX is
        // 5.5 and the centres fall at 5.5, 20.5 and 35.5.
        float startX = (getWidth() - totalWidth) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = startX + i * spacing;
            // The page dot is skipped when its colour is fully transparent. The outline is skipped
            // while the stroke width is 0, which is the Paint default until setStrokeWidth is
            // called.
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(x, y, radius, pagePaint);
            }
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(x, y, radius, strokePaint);
            }
        }
        // The fill is drawn after every page dot and outline, so the current page's fill sits on
        // top.
        canvas.drawCircle(startX + currentPage * spacing, y, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress does not move the dot; it is only passed on to the listener.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
