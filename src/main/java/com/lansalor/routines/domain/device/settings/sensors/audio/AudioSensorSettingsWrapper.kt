/*
 * Adds a typed sensitivity property to an audio sensor's settings list, alongside the enabled flag
 * inherited from BaseSensorSettingsWrapper.
 */
package com.lansalor.routines.domain.device.settings.sensors.audio

import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting

class AudioSensorSettingsWrapper(sensorSettings: List<SensorSetting<*>>) :
    BaseSensorSettingsWrapper(sensorSettings) {

    /**
     * Sensitivity is an Int, backed through the delegate by the SensorSensitivitySetting entry in
     * settings.
     */
    var sensitivity: Int by NonNullSettingDelegate(
        SensorSensitivitySetting::class, settings
    )
}
