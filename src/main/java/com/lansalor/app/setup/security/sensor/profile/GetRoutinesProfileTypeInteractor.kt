/*
 * Works out which profile a sensor runs by fetching its automation settings from the routines
 * repository and matching the on/off pattern of its sub-sensors. Each sub-sensor's state comes
 * from its settings entry when one exists, and otherwise from the module already held on the
 * device. Fixed patterns map to MOTION, WATERLEAK, ACCESS_CONTACT or ACCESS_TILT, and every other
 * pattern is CUSTOM.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorContactModeSetting
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorSettingsWrapper
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper
import com.lansalor.routines.domain.device.settings.sensors.light.LightSensorSettingsWrapper
import com.lansalor.routines.domain.device.settings.sensors.motion.MapleMotionSensorSettingsWrapper
import com.lansalor.routines.domain.device.settings.sensors.temperature.TemperatureSettingsWrapper

class GetRoutinesProfileTypeInteractor(
    private val sensor: ArloSmartDevice,
    private val repository: DeviceAutomationSettingsRepository
) {

    suspend operator fun invoke(): SensorModule.ProfileType {
        // Throws IllegalArgumentException when the device has no id, before any repository call is
        // made.
        val deviceId = requireNotNull(sensor.deviceId).let(::DeviceId)

        val settings = GetDeviceAutomationSettingsInteractor(deviceId, repository)()

        // Settings entries take priority over device state: with no Motion entry in the map,
        // motion is whatever sensor.sensorModule.motion already holds.
        val motion = settings.sensorSettings[SensorType.Motion]
            ?.let { MapleMotionSensorSettingsWrapper(it).isEnabled }
            ?.let { SensorModule.Motion(it) }
            ?: sensor.sensorModule.motion

        val temp = settings.sensorSettings[SensorType.Temperature]
            ?.let { TemperatureSettingsWrapper(it).isEnabled }
            ?.let { SensorModule.Temp(it) }
            ?: sensor.sensorModule.temp

        val als = settings.sensorSettings[SensorType.Light]
            ?.let { LightSensorSettingsWrapper(it).isEnabled }
            ?.let { SensorModule.ALS(it) }
            ?: sensor.sensorModule.als

        // Stays Unknown unless an Access settings entry exists; the let below overwrites it as a
        // side effect while building contact.
        var contactMode = AccessSensorContactModeSetting.Mode.Unknown

        val contact = settings.sensorSettings[SensorType.Access]
            ?.let {
                val settingsWrapper = AccessSensorSettingsWrapper(it)
                contactMode = settingsWrapper.mode
                settingsWrapper.isEnabled
            }?.let { SensorModule.Contact(it) }
            ?: sensor.sensorModule.contact

        val waterLeak = settings.sensorSettings[SensorType.WaterLeak]
            ?.let { BaseSensorSettingsWrapper(it).isEnabled }
            ?.let { SensorModule.Water(it) }
            ?: sensor.sensorModule.water

        val alarm = settings.sensorSettings[SensorType.SmokeCo]
            ?.let { BaseSensorSettingsWrapper(it).isEnabled }
            ?.let { SensorModule.Alarm(it) }
            ?: sensor.sensorModule.alarm

        // A missing water or contact module counts as neither enabled nor disabled
        val detectedMode = when {
            // Motion profile needs motion, temperature and light on, water leak and contact
            // present and off, and alarm off. Example: if everything is true except water, contact
            // and alarm, the result is MOTION; a null water module instead falls through to
            // CUSTOM.
            motion.mode
                    && temp.mode
                    && als.mode
                    && waterLeak?.mode == false
                    && contact?.mode == false
                    && !alarm.mode -> ProfileType.MOTION

            // Water leak profile needs water leak and temperature on, contact present and off, and
            // everything else off.
            waterLeak?.mode == true
                    && temp.mode
                    && contact?.mode == false
                    && !motion.mode
                    && !alarm.mode
                    && !als.mode -> ProfileType.WATERLEAK

            contact?.mode == true
                    && waterLeak?.mode == false
                    && !temp.mode
                    && !motion.mode
                    && !alarm.mode
                    && !als.mode -> {
                // Only an explicit Contact mode gives ACCESS_CONTACT; Unknown, as when contact
                // came from the device module, yields ACCESS_TILT.
                if (contactMode == AccessSensorContactModeSetting.Mode.Contact) {
                    ProfileType.ACCESS_CONTACT
                } else {
                    ProfileType.ACCESS_TILT
                }
            }

            else -> ProfileType.CUSTOM
        }

        return detectedMode
    }
}
