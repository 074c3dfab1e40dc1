/*
 * Writes a sensor's access setting through the routine settings flow. The base class is given the
 * sensor, the location's repository and the Access sensor type.
 */
package com.lansalor.app.settings.sensor.access.domain

import com.lansalor.app.routines.interactors.UpdateDeviceRoutineSettingsWrapperInteractor
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorSettingsWrapper

internal class UpdateSensorAccessSettingsRoutineWrapperInteractor(
    private val isContactEnabled: Boolean,
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) : UpdateDeviceRoutineSettingsWrapperInteractor(sensor, repository, SensorType.Access) {

    /**
     * Wraps the current settings list and sets its enabled flag to isContactEnabled. It returns
     * the wrapper's resulting list to the base class.
     */
    override fun getUpdatedSetting(currentSetting: List<SensorSetting<*>>): List<SensorSetting<*>> =
        AccessSensorSettingsWrapper(currentSetting).apply {
            this.isEnabled = isContactEnabled
        }.sensorSettings
}
