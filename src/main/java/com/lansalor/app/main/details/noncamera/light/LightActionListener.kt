/*
 * Receives user-made lamp switch and brightness changes from LightDetailsView.
 */
package com.lansalor.app.main.details.noncamera.light

interface LightActionListener {
    fun onLightSwitched(activated: Boolean)
    fun onBrightnessChanged(brightness: Int)
}
