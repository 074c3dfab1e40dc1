/*
 * Returns a copy of the sensor settings map where every sensor type the user can reach has its
 * settings switched off. The other types stay unchanged, and a warning is logged for each of them.
 * The constructor's map is copied first and never written to. Each entry's list is passed through
 * a `BaseSensorSettingsWrapper`, and the list the wrapper yields replaces it.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

/**
 * Disable all sensor settings.
 */
class DisableAllSensorsInteractor(private val sensorSettings: Map<SensorType, List<SensorSetting<*>>>) {
    private val TAG: String = this.javaClass.name

    /**
     * Only the values of keys already in the map are replaced. So the key set stays the same while
     * the loop walks over it.
     */
    fun invoke(): Map<SensorType, List<SensorSetting<*>>> {
        // Writing to this copy keeps the map held by the instance unchanged. Calling invoke again
        // therefore starts from the same input.
        val mutableSensorSettings = sensorSettings.toMutableMap()
        for ((sensorType, _) in mutableSensorSettings) {
            when (sensorType) {
                // Sensors the user cannot access are left untouched and only logged
                SensorType.Audio -> ArloLog.w(TAG, "$sensorType is not accessible to user")
                SensorType.SmokeCo -> ArloLog.w(TAG, "$sensorType is not accessible to user")
                SensorType.Tamper -> ArloLog.w(TAG, "$sensorType is not accessible to user")
                SensorType.Motion -> disableSensor(mutableSensorSettings, sensorType)
                SensorType.Light -> disableSensor(mutableSensorSettings, sensorType)
                SensorType.Access -> disableSensor(mutableSensorSettings, sensorType)
                SensorType.Temperature -> disableSensor(mutableSensorSettings, sensorType)
                SensorType.WaterLeak -> disableSensor(mutableSensorSettings, sensorType)
            }
        }

        return mutableSensorSettings
    }

    private fun disableSensor(
        sensorSettings: MutableMap<SensorType, List<SensorSetting<*>>>, sensorType: SensorType
    ) {
        // getValue cannot throw here, because sensorType always comes from iterating this same
        // map.
        val sensorSettingsWrapper = BaseSensorSettingsWrapper(sensorSettings.getValue(sensorType))
        // The wrapper applies the disabled state to the whole list. The line below then reads the
        // resulting settings back into the map.
        sensorSettingsWrapper.isEnabled = false
        sensorSettings[sensorType] = sensorSettingsWrapper.sensorSettings
    }
}
