/*
 * Derives a sensor's water-leak setting from routines data instead of firmware. The base
 * interactor is built with the sensor, the repository and the WaterLeak type. This subclass only
 * turns the resulting setting list into a Water module.
 */
package com.lansalor.app.settings.sensor.water.domain

import com.lansalor.app.routines.interactors.GetDeviceTriggerSettingFromRoutinesInteractor
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

internal class GetSensorWaterFromRoutinesInteractor(
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) :
    GetDeviceTriggerSettingFromRoutinesInteractor<SensorModule.Water?>(
        sensor,
        repository,
        SensorType.WaterLeak
    ) {

    /**
     * A null list gives a null result, so callers see no setting; otherwise the list's enabled
     * flag becomes the Water mode.
     */
    override fun getConvertedDeviceSetting(routineSetting: List<SensorSetting<*>>?) =
        routineSetting?.run {
            val wrapper = BaseSensorSettingsWrapper(this)
            SensorModule.Water(mode = wrapper.isEnabled)
        }
}
