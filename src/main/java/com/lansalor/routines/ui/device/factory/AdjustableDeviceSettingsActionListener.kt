/*
 * Callbacks the entry items use to report user input: checking or unchecking a configuration, a
 * new setting value for a key, and a request for color settings.
 */
package com.lansalor.routines.ui.device.factory

import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable

interface AdjustableDeviceSettingsActionListener {

    fun onConfigurationSelected(
        configurationKey: SettingsConfigurable,
        isSelected: Boolean
    )

    fun onSettingChanged(
        configurationKey: SettingsConfigurable,
        setting: Setting<*>
    )

    fun onColorSettings(configurationKey: SettingsConfigurable)
}
