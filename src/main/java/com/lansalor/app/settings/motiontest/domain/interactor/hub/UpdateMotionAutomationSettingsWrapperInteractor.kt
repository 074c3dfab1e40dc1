/*
 * Converts hub motion settings into the routines automation-settings model. The base class
 * receives the device, the repository and SensorType.Motion. This subclass supplies only the step
 * that turns the current motion sensor settings into updated ones.
 */
package com.lansalor.app.settings.motiontest.domain.interactor.hub

import com.lansalor.app.routines.interactors.UpdateDeviceRoutineSettingsWrapperInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.motion.MapleMotionSensorSettingsWrapper

internal class UpdateMotionAutomationSettingsWrapperInteractor(
    device: ArloSmartDevice,
    repository: DeviceAutomationSettingsRepository,
    private val updatedMotionSettings: SensorModule.Motion
) : UpdateDeviceRoutineSettingsWrapperInteractor(
    device,
    repository,
    SensorType.Motion,
) {
    /**
     * Wraps the current setting list and overwrites sensitivity, enabled state and pet sensing
     * with the requested Motion values, where mode sets isEnabled. It returns the wrapper's
     * resulting sensorSettings list.
     */
    override fun getUpdatedSetting(currentSetting: List<SensorSetting<*>>) =
        with(MapleMotionSensorSettingsWrapper(currentSetting)){
            sensitivity = updatedMotionSettings.sensitivity
            isEnabled = updatedMotionSettings.mode
            isPetSenseEnabled = updatedMotionSettings.pet
            sensorSettings
        }
}
