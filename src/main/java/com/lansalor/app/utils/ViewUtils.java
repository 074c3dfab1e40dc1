package com.lansalor.app.utils;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Two-finger helpers for pinch gestures. Both read the first two pointers of the event, so the
 * event must carry at least two.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Distance in pixels between the first two pointers.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Sets point to the middle of the first two pointers.
     */
    public static void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
