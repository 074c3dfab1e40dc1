package com.lansalor.app.settings.sensor.smokeco.domain.sensor

import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule

/**
 * Use-case for obtaining the current Alarm value for a given sensor from its sensor module
 */
class GetFirmwareSensorAlarmInteractor(
    private val sensor: SensorInfo
) {

    /**
     * Reads sensorModule directly without any device request; the result may be null.
     */
    suspend operator fun invoke(): SensorModule.Alarm? {
        return sensor.sensorModule.alarm
    }

}
