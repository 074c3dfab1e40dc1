/*
 * Returns the motion setting the sensor currently reports in its own module info.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule

class GetSensorMotionSettingFromCapabilitiesInteractor(
    private val sensor: SensorInfo,
) {
    suspend operator fun invoke(): SensorModule.Motion = sensor.sensorModule.motion
}
