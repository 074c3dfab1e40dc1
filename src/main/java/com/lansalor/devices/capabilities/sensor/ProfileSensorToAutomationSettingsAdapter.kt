/*
 * Turns a sensor type into the automation settings list for one sensor profile, enabling those
 * settings and, for access sensors, also setting the contact or tilt mode. The constructor takes
 * the profile type and a map of settings per sensor type. convert picks a wrapper by the requested
 * type, applies the changes through it and returns the wrapper's sensorSettings. Types not offered
 * to users yield null with a logged warning.
 */
package com.lansalor.devices.capabilities.sensor

import com.lansalor.base.function.Adapter
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.ProfileType.ACCESS_CONTACT
import com.lansalor.devices.sensors.SensorModule.ProfileType.ACCESS_TILT
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.SensorType.Access
import com.lansalor.routines.domain.device.settings.sensors.SensorType.Audio
import com.lansalor.routines.domain.device.settings.sensors.SensorType.Light
import com.lansalor.routines.domain.device.settings.sensors.SensorType.Motion
import com.lansalor.routines.domain.device.settings.sensors.SensorType.SmokeCo
import com.lansalor.routines.domain.device.settings.sensors.SensorType.Tamper
import com.lansalor.routines.domain.device.settings.sensors.SensorType.Temperature
import com.lansalor.routines.domain.device.settings.sensors.SensorType.WaterLeak
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorContactModeSetting.Mode
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorSettingsWrapper
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

internal class ProfileSensorToAutomationSettingsAdapter(
    private val profileType: SensorModule.ProfileType,
    private val sensorSettings: Map<SensorType, List<SensorSetting<*>>>
) : Adapter<SensorType, List<SensorSetting<*>>?> {

    private val TAG: String = javaClass.name

    override fun convert(input: SensorType): List<SensorSetting<*>>? {
        return when (input) {
            Motion, Temperature, Light, WaterLeak -> {
                // getValue throws NoSuchElementException when the map has no entry for this type,
                // so each type handled here must have settings in the map.
                BaseSensorSettingsWrapper(sensorSettings.getValue(input)).apply {
                    isEnabled = true
                }.sensorSettings
            }
            Access -> {
                AccessSensorSettingsWrapper(sensorSettings.getValue(input)).apply {
                    isEnabled = true
                    // requireNotNull throws IllegalArgumentException for any profile type other
                    // than ACCESS_CONTACT or ACCESS_TILT, so an Access request under such a
                    // profile fails instead of returning null.
                    mode = requireNotNull(convertProfileTypeToAccessMode())
                }.sensorSettings
            }
            // These types return null rather than throwing, so callers must handle a missing list.
            Audio, Tamper, SmokeCo -> {
                ArloLog.w(TAG, "$input is not accessible to user")
                null
            }
        }
    }

    /**
     * Only the Access branch calls this, and every other profile type maps to null.
     */
    private fun convertProfileTypeToAccessMode(): Mode? = when (profileType) {
        ACCESS_CONTACT -> {
            Mode.Contact
        }
        ACCESS_TILT -> {
            Mode.Tilt
        }
        else -> {
            null
        }
    }

}
