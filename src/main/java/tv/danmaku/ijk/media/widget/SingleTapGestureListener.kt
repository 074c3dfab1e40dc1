/*
 * Forwards confirmed single taps from a GestureDetector to an optional SingleTapListener; onDown
 * returns true so the detector keeps receiving the gesture.
 */
package tv.danmaku.ijk.media.widget

import android.view.GestureDetector
import android.view.MotionEvent

class SingleTapGestureListener(private val listener: SingleTapListener?) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        listener?.onSingleTap()
        return true
    }

}
