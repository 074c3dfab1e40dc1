/*
 * Passes a checkbox toggle for one configuration to the factory's listener. The selection state is
 * always reported first, and only a check also sends the fixed setting captured when the callback
 * was built.
 */
package com.lansalor.routines.ui.device.factory

import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable

internal class ConfigurationSelectedCallback(
    private val factory: AdjustableDeviceSettingsEntryItemsFactory,
    private val configurationKey: SettingsConfigurable,
    private val setting: Setting<*>
) : (Boolean) -> Unit {

    override fun invoke(isChecked: Boolean) {
        factory.actionListener
            .onConfigurationSelected(
                configurationKey = configurationKey,
                isSelected = isChecked
            )
        // Unchecking sends no setting; the listener gets only isSelected = false.
        if (isChecked) {
            factory.actionListener
                .onSettingChanged(
                    configurationKey = configurationKey,
                    setting = setting
                )
        }
    }
}
