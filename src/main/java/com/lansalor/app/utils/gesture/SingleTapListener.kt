/*
 * Callback that SingleTapGestureListener calls once a single tap is confirmed.
 */
package com.lansalor.app.utils.gesture

interface SingleTapListener {
  fun onSingleTap()
}
