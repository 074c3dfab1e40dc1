/*
 * Base wrapper for a list of sensor settings: it hands the list to BaseSettingsWrapper and exposes
 * an enabled flag and the list itself.
 */
package com.lansalor.routines.domain.device.settings.sensors.common

import com.lansalor.routines.domain.device.settings.base.BaseSettingsWrapper
import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

open class BaseSensorSettingsWrapper(sensorSettings: List<SensorSetting<*>>) :
    BaseSettingsWrapper<SensorSetting<*>>(sensorSettings) {
    var isEnabled: Boolean by NonNullSettingDelegate(IsSensorEnabledSetting::class, settings)

    /**
     * Exposes the inherited settings list under its sensor-typed name.
     */
    val sensorSettings: List<SensorSetting<*>> get() = settings
}
