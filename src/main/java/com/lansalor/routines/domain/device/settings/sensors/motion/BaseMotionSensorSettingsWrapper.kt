/*
 * Adds a sensitivity property, backed by SensorSensitivitySetting, to the shared settings wrapper
 * so that subclasses inherit it.
 */
package com.lansalor.routines.domain.device.settings.sensors.motion

import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting

/**
 * Open so the camera and Maple wrappers can extend it with their own properties.
 */
internal open class BaseMotionSensorSettingsWrapper(
    sensorSettings: List<SensorSetting<*>>,
) : BaseSensorSettingsWrapper(sensorSettings) {
    var sensitivity: Int by NonNullSettingDelegate(SensorSensitivitySetting::class, settings)
}
