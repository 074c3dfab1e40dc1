/*
 * Forwards confirmed single taps, not those starting a double tap, to an optional
 * SingleTapListener.
 */
package com.lansalor.devices.utils.gesture

import android.view.GestureDetector
import android.view.MotionEvent

class SingleTapGestureListener(private val listener: SingleTapListener?) :
    GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true claims the gesture so tap callbacks follow.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        listener?.onSingleTap()
        return true
    }
}
