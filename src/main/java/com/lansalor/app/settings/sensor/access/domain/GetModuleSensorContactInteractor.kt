/*
 * Reads the contact value directly from the sensor's module data, without any routine lookup.
 */
package com.lansalor.app.settings.sensor.access.domain

import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule

class GetModuleSensorContactInteractor(private val sensor: SensorInfo) {
    suspend operator fun invoke() = sensor.sensorModule.contact
}
