/*
 * Contract that the presenter drives: it caches values through the setters, renders them with
 * refresh, and receives user actions through the registered change listener.
 */
package com.lansalor.app.settings.floodlight

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings

interface SettingsFloodlightView : SettingsView {
    fun refresh(isRoutinesEnabledForDevice: Boolean, lightOnAutomationSettings: LightOnAutomationSettings?)

    fun setOnFloodlightChangeListener(listener: SettingsFloodlightChangeListener)

    fun setBrightness(brightness: Int?)

    fun setBehaviour(behaviour: String)

    fun setDuration(duration: Int?)
}
