/*
 * Applies a new motion configuration to the routine-based settings of a motion sensor. The parent
 * interactor is given the sensor as the device and the Motion sensor type. This class only
 * supplies the step that turns the current settings into updated ones.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.app.routines.interactors.UpdateDeviceRoutineSettingsWrapperInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.motion.MapleMotionSensorSettingsWrapper

/**
 * The sensor must also be an ArloSmartDevice, or the cast throws ClassCastException during
 * construction.
 */
internal class UpdateMotionSettingsWithRoutinesInteractor(
    private val motion: SensorModule.Motion,
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) : UpdateDeviceRoutineSettingsWrapperInteractor(
    device = (sensor as ArloSmartDevice),
    repository = repository,
    sensorType = SensorType.Motion
) {

    /**
     * Wraps the current list so that the mode, sensitivity and pet flag from motion can be set by
     * name, then returns the wrapper's resulting list.
     */
    override fun getUpdatedSetting(currentSetting: List<SensorSetting<*>>): List<SensorSetting<*>> {
        return MapleMotionSensorSettingsWrapper(currentSetting).apply {
            isEnabled = motion.mode
            sensitivity = motion.sensitivity
            isPetSenseEnabled = motion.pet
        }.sensorSettings
    }

}
