/*
 * Maps a sensor profile option to the SensorType shown to users, and returns null with a logged
 * warning for options that have no user-facing type.
 */
package com.lansalor.devices.capabilities.sensor

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class SensorProfileOptionToSensorTypeAdapter : Adapter<SensorProfileOption, SensorType?> {
    override fun convert(input: SensorProfileOption): SensorType? {
        return when (input) {
            SensorProfileOption.motion -> SensorType.Motion
            // Both accelerometer and contact become Access, so the reverse mapping cannot be
            // recovered from the result.
            SensorProfileOption.accelerometer,
            SensorProfileOption.contact -> SensorType.Access
            SensorProfileOption.temperature -> SensorType.Temperature
            SensorProfileOption.light -> SensorType.Light
            SensorProfileOption.water -> SensorType.WaterLeak
            // Callers must handle null for these three options.
            SensorProfileOption.tamper,
            SensorProfileOption.alarm,
            SensorProfileOption.audio -> {
                ArloLog.w(TAG, "$input is not accessible to user")
                null
            }
        }
    }
}
