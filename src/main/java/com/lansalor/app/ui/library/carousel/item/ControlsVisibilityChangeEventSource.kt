/*
 * Listeners can register and unregister here; each notification passes whether the controls are
 * now visible.
 */
package com.lansalor.app.ui.library.carousel.item

/**
 * Source of callbacks about visibility change of controls.
 */
interface ControlsVisibilityChangeEventSource {

    fun addOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener)

    fun removeOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener)

    interface OnControlsVisibilityChangeListener {

        fun onControlsVisibilityChange(visible: Boolean)
    }
}
