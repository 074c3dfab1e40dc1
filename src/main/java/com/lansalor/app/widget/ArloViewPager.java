package com.lansalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager for tutorial and setup pages.
 */
public class ArloViewPager extends ViewPager {

    public ArloViewPager(Context context) {
        super(context);
    }

    public ArloViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
