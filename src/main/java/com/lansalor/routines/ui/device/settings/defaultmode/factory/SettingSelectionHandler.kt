/*
 * Works as an (Int) -> Unit callback. It builds a Setting from the chosen value by reflection and
 * sends it to the factory's actionListener, keyed by configurationKey.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.factory

import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

class SettingSelectionHandler(
    private val factory: DefaultModeSettingsEntryItemsFactory,
    private val configurationKey: SettingsConfigurable,
    private val settingClass: Class<out Setting<*>>,
) : (Int) -> Unit {

    /**
     * Builds a settingClass instance through its public Int constructor, then routes it by type.
     */
    override fun invoke(value: Int) {
        // Int::class.java is the primitive int, so settingClass needs a public constructor with
        // one int parameter. If there is none, getConstructor throws NoSuchMethodException.
        val setting = settingClass.getConstructor(Int::class.java).newInstance(value)

        // A setting that is neither a SensorSetting nor an ActionSetting is dropped without being
        // reported.
        if (setting is SensorSetting<*>) {
            factory.actionListener.onSensorSettingChanged(configurationKey, setting)
        } else if (setting is ActionSetting<*>) {
            factory.actionListener.onActionSettingChanged(configurationKey, setting)
        }
    }
}
