/*
 * Reports the sensor's profile type straight from the profile mode stored in its sensor module.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule

class GetFirmwareProfileTypeInteractor(
    private val sensor: SensorInfo
) {
    suspend operator fun invoke(): SensorModule.ProfileType = sensor.sensorModule.profile.mode
}
