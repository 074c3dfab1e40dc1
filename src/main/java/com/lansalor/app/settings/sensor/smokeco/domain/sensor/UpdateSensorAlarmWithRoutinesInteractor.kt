/*
 * Performs a read-modify-write of a device's automation settings, loading the current settings,
 * setting the SmokeCo sensor entry's enabled flag from the alarm mode, and writing the whole
 * settings object back. The read and the write go through the same repository, and entry-delay and
 * action settings are carried over unchanged so that only the SmokeCo entry can differ.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.sensor

import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.UpdateDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

class UpdateSensorAlarmWithRoutinesInteractor(
    private val alarm: SensorModule.Alarm,
    private val sensor: SensorInfo,
    private val repository: DeviceAutomationSettingsRepository,
) {

    suspend operator fun invoke() {

        val getSettingsInteractor =
            GetDeviceAutomationSettingsInteractor(
                DeviceId(sensor.deviceId!!),
                repository,
            )

        val currentSettings = getSettingsInteractor()

        val updatedSensorSettings =
            BaseSensorSettingsWrapper(currentSettings.sensorSettings.getValue(SensorType.SmokeCo))

        // The wrapper's sensorSettings, read below, becomes the new SmokeCo entry.
        updatedSensorSettings.isEnabled = alarm.mode

        val newSensorSettings =
            currentSettings.sensorSettings.toMutableMap().also {
                it[SensorType.SmokeCo] = updatedSensorSettings.sensorSettings
            }

        val updatedSettings =
            AutomationSettings(
                sensorSettings = newSensorSettings,
                entryDelaySettings = currentSettings.entryDelaySettings,
                actionsSettings = currentSettings.actionsSettings
            )

        val updateSettingsInteractor =
            UpdateDeviceAutomationSettingsInteractor(
                sensor.deviceId!!,
                updatedSettings,
                repository
            )

        // The write happens only when every step above has succeeded.
        updateSettingsInteractor()
    }
}
