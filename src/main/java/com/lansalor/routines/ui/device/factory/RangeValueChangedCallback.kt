/*
 * Behaves like RangeSettingChangedCallback: each seekbar value for its key is built into a Setting
 * by reflection, using an int constructor, and reported to the factory's listener.
 */
package com.lansalor.routines.ui.device.factory

import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable

internal class RangeValueChangedCallback(
    private val factory: AdjustableDeviceSettingsEntryItemsFactory,
    private val configurationKey: SettingsConfigurable
) : (Int) -> Unit {

    override fun invoke(value: Int) {
        factory.actionListener
            .onSettingChanged(
                configurationKey = configurationKey,
                setting = Setting::class.java.getConstructor(Int::class.java).newInstance(value)
            )
    }
}
