package com.lansalor.routines.ui.device.settings.defaultmode.factory

import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

class SettingSelectionHandler(
    private val factory: DefaultModeSettingsEntryItemsFactory,
    private val configurationKey: SettingsConfigurable,
) : (Int) -> Unit {

    /**
     * Builds a Setting through its public Int constructor, then routes it by type.
     */
    override fun invoke(value: Int) {
        val setting = Setting::class.java.getConstructor(Int::class.java).newInstance(value)

        // A setting that is neither a sensor nor an action setting is dropped without notice.
        if (setting is SensorSetting) {
            factory.actionListener.onSensorSettingChanged(configurationKey, setting)
        } else if (setting is ActionSetting) {
            factory.actionListener.onActionSettingChanged(configurationKey, setting)
        }
    }
}
