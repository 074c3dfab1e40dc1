/*
 * Callbacks a floodlight settings screen invokes for brightness, behavior, duration and
 * dusk-to-dawn choices, carrying the raw chosen values or plain selection events.
 */
package com.lansalor.app.settings.floodlight

import com.lansalor.devices.capabilities.DeviceCapabilities

interface SettingsFloodlightChangeListener {
    fun onBrightnessChanged(brightness: Int)
    fun onBehaviorSelected()
    fun onBehaviorItemSelected(behaviorValue: DeviceCapabilities.SpotlightAnimation)
    fun onDurationSelected()
    fun onDuskToDawnSelected()
    fun onDurationChanged(duration: Int)
    fun onResetToDefaultDuration()
}
