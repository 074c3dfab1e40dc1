/*
 * Adapts a brightness seekbar callback into a domain setting: each Int value is wrapped in a
 * LightBrightnessSetting and reported to the action listener under the key given at construction.
 */
package com.lansalor.routines.ui.device.factory

import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.light.LightBrightnessSetting

class BrightnessSettingChangedListener(
    private val actionListener: AdjustableDeviceSettingsActionListener,
    private val configurationKey: SettingsConfigurable
) : (Int) -> Unit {

    override fun invoke(brightness: Int) {
        LightBrightnessSetting(brightness).also {
            actionListener.onSettingChanged(configurationKey, it)
        }
    }
}
