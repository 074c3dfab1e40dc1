/*
 * Turns each Int duration from a seekbar into a DurationSetting and passes it, with the key fixed
 * at construction, to the action listener's onSettingChanged.
 */
package com.lansalor.routines.ui.device.factory

import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting

class DurationSettingChangedListener(
    private val actionListener: AdjustableDeviceSettingsActionListener,
    private val configurationKey: SettingsConfigurable
) : (Int) -> Unit {

    override fun invoke(duration: Int) {
        DurationSetting(duration).also {
            actionListener.onSettingChanged(configurationKey, it)
        }
    }
}
