/*
 * Builds a motion-sensor setting from the sensor settings stored in routines, rather than from the
 * device itself. The sensor, repository and Motion type go to the base interactor, and this class
 * supplies only the conversion. LED and test values are taken from the sensor's current module
 * state, because the routine settings do not supply them here.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.app.routines.interactors.GetDeviceTriggerSettingFromRoutinesInteractor
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.motion.MapleMotionSensorSettingsWrapper

class GetSensorMotionFromRoutinesInteractor(
    private val sensor: SensorInfo,
    automationRepository: DeviceAutomationSettingsRepository,
) : GetDeviceTriggerSettingFromRoutinesInteractor<SensorModule.Motion?>(
    sensor,
    automationRepository,
    SensorType.Motion
) {
    /**
     * Returns null when the routine settings list is null; a non-null list, even an empty one,
     * always yields a Motion value.
     */
    override fun getConvertedDeviceSetting(routineSetting: List<SensorSetting<*>>?): SensorModule.Motion? =
        routineSetting?.run {
            // The wrapper reads the enabled flag, sensitivity and pet-sense flag out of the raw
            // setting list, so this code never inspects individual SensorSetting entries.
            val settingsWrapper = MapleMotionSensorSettingsWrapper(this)
            SensorModule.Motion(
                mode = settingsWrapper.isEnabled,
                sensitivity = settingsWrapper.sensitivity,
                pet = settingsWrapper.isPetSenseEnabled,
                led = sensor.sensorModule.motion.led,
                test = sensor.sensorModule.motion.test
            )
        }
}
