/*
 * Turns raw touch events on a view into single-tap and four-direction swipe callbacks. onTouch
 * hands every event to a GestureDetector built in the constructor. The detector's inner listener
 * classifies the gesture and calls one of the empty public hooks, which a subclass overrides to
 * react. A swipe's direction comes from whichever axis moved farther between the fling's first and
 * last events.
 */
package com.lansalor.app.gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener implementation for tap and fling gestures.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    /**
     * The Gesture Listener for tap and fling gestures.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A fling counts as a swipe only when both its distance along the dominant axis (in
         * pixels) and its speed along that axis (in pixels per second) exceed these limits.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Returning true claims the down event, so the view keeps receiving the rest of the
         * gesture and flings and taps can be detected.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        /**
         * This fires only after the detector's double-tap timeout passes with no second tap, so a
         * double tap does not trigger onSingleTap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                               float velocityY) {

            boolean result = false;
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                // Example: a fling from (0,0) to (150,40) at velocityX 500 has |diffX| 150 >
                // |diffY| 40, and both 150 and 500 exceed 100, so onSwipeRight runs; equal offsets
                // on both axes fall to the vertical branch.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX)
                            > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY)
                        > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    result = true;
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            // True only when one of the swipe hooks was called.
            return result;
        }
    }

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's result decides whether the view consumes the event; since onDown returns
        // true, every down event is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * These hooks do nothing by default; a subclass overrides the ones it needs.
     */
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onSingleTap() {
    }
}
