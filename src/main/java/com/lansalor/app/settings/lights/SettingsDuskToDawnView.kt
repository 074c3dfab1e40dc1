/*
 * Lets the presenter set the sensitivity control's range and value and register the listener for
 * user changes.
 */
package com.lansalor.app.settings.lights

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsDuskToDawnView : SettingsView {
    fun initLightSensitivity(min: Int, max: Int, current: Int)
    fun setLightSensitivityChangedListener(listener: LightSensitivityChangedListener)
    fun updateLightSensitivity(value: Int)
}
