/*
 * Callback for a confirmed single tap, invoked by SingleTapGestureListener.
 */
package com.lansalor.devices.utils.gesture

interface SingleTapListener {
    fun onSingleTap()
}
