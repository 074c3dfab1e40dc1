/*
 * Static helpers for view geometry and dp/px conversion.
 */
package com.lansalor.app.widget.coachmarks.vihtarb_implementation;

import android.content.res.Resources;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Utility class
 */
final class Utils {
    /**
     * Uses the measured size, not the laid-out size, so the view must have been measured; the
     * screen and window variants differ only in origin.
     */
    public static RectF calculateRectOnScreen(View v) {
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + v.getMeasuredWidth(),
                location[1] + v.getMeasuredHeight());
    }

    public static RectF calculateRectInWindow(View v) {
        final int[] location = new int[2];
        v.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + v.getMeasuredWidth(),
                location[1] + v.getMeasuredHeight());
    }

    /**
     * Both conversions use the system density rather than a context's; at density 2.0, 10dp is
     * 20px and 20px is 10dp.
     */
    public static float pxToDp(float px) {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return px / displayMetrics.density;
    }

    public static float dpToPx(float dp) {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return dp * displayMetrics.density;
    }
}
