/*
 * Reads the water module directly from the sensor's own info, giving null when the sensor has
 * none.
 */
package com.lansalor.app.settings.sensor.water.domain

import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule

internal class GetFirmwareSensorWaterInteractor(
    private val sensor: SensorInfo,
) {

    suspend operator fun invoke(): SensorModule.Water? = sensor.sensorModule.water
}
