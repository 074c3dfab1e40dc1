/*
 * Looks up the sensor with the given id through DeviceUtils and returns the profile options that
 * its capabilities list for the requested profile type. When the capabilities or the matching
 * option list are null, or the profile type has no branch here, it logs a warning and returns an
 * empty mutable list instead of null.
 */
package com.lansalor.devices.capabilities.sensor

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.logger.ArloLog

class SensorProfileOptionsByTypeAdapter(val sensorId: String) : Adapter<SensorModule.ProfileType, List<SensorProfileOption>> {
    override fun convert(input: SensorModule.ProfileType): List<SensorProfileOption> {
        // The lookup runs on every call before the profile type is checked, including types that
        // end up in the else branch.
        val sensorInfo = DeviceUtils.getInstance()
            .getDeviceByDeviceId(sensorId, SensorInfo::class.java)

        return when (input) {
            SensorModule.ProfileType.MOTION -> {
                sensorInfo.getDeviceCapabilities()?.motionProfileOptions?.values
                    ?: logWarningAndReturnEmptyList()
            }
            SensorModule.ProfileType.ACCESS_TILT -> {
                sensorInfo.getDeviceCapabilities()?.accessTiltOptions?.values
                    ?: logWarningAndReturnEmptyList()
            }
            SensorModule.ProfileType.ACCESS_CONTACT -> {
                sensorInfo.getDeviceCapabilities()?.accessContactOptions?.values
                    ?: logWarningAndReturnEmptyList()
            }
            SensorModule.ProfileType.WATERLEAK -> {
                sensorInfo.getDeviceCapabilities()?.waterLeakProfileOptions?.values
                    ?: logWarningAndReturnEmptyList()
            }
            else -> logWarningAndReturnEmptyList()
        }
    }

    /**
     * Each call builds a new list, so callers may modify the result without affecting any other
     * caller.
     */
    private fun logWarningAndReturnEmptyList(): MutableList<SensorProfileOption> {
        ArloLog.w(TAG, "Unable to retrieve profile options for sensor($sensorId)")
        return mutableListOf()
    }
}
