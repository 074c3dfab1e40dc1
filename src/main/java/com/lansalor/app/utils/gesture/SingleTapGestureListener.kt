package com.lansalor.app.utils.gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Fires the listener only once a tap is confirmed not to be part of a double tap.
 */
class SingleTapGestureListener(private val listener: SingleTapListener?) :
    GestureDetector.SimpleOnGestureListener() {

  override fun onDown(e: MotionEvent): Boolean {
    // don't return false here or else none of the other
    // gestures will work
    return true
  }

  override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
    listener?.onSingleTap()
    // Returning true marks the tap as consumed; a null listener still consumes it.
    return true
  }
}
