/*
 * Gives an access sensor's settings list a typed mode property, on top of the enabled flag
 * inherited from BaseSensorSettingsWrapper.
 */
package com.lansalor.routines.domain.device.settings.sensors.access

import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

class AccessSensorSettingsWrapper(sensorSettings: List<SensorSetting<*>>) :
    BaseSensorSettingsWrapper(sensorSettings) {

    /**
     * The delegate is keyed by AccessSensorContactModeSetting's class over the shared settings
     * list.
     */
    var mode: AccessSensorContactModeSetting.Mode by NonNullSettingDelegate(
        AccessSensorContactModeSetting::class, settings
    )
}
