/*
 * Callbacks the view fires when the user moves or resets the sensitivity control.
 */
package com.lansalor.app.settings.lights

interface LightSensitivityChangedListener {
    fun onLightSensitivityChanged(value: Int)
    fun onLightSensitivityReset()
}
