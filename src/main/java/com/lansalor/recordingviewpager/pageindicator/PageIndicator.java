/*
 * Contract for a page indicator bound to a RecordingViewPager, optionally at an initial position.
 * It is itself a page-change listener and also accepts a separate listener through
 * setOnPageChangeListener.
 */
package com.lansalor.recordingviewpager.pageindicator;

import androidx.viewpager.widget.ViewPager;

import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setRecordingViewPager(RecordingViewPager view);

    void setRecordingViewPager(RecordingViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
