/*
 * Writes a water-leak setting into routines data. The base interactor is built with the sensor,
 * the repository and the WaterLeak type. This subclass supplies only the changed setting list.
 */
package com.lansalor.app.settings.sensor.water.domain

import com.lansalor.app.routines.interactors.UpdateDeviceRoutineSettingsWrapperInteractor
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

internal class UpdateSensorWaterWithRoutinesInteractor(
    private val water: SensorModule.Water,
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) : UpdateDeviceRoutineSettingsWrapperInteractor(
    sensor,
    repository,
    SensorType.WaterLeak
) {

    /**
     * Wraps the current list, sets its enabled flag to the Water mode, and returns the wrapper's
     * updated settings list.
     */
    override fun getUpdatedSetting(currentSetting: List<SensorSetting<*>>) =
        BaseSensorSettingsWrapper(currentSetting)
            .apply {
                isEnabled = water.mode
            }
            .sensorSettings
}
