/*
 * Base for a read-modify-write of one sensor type's settings on a device. It fetches the current
 * automation settings and has a subclass replace the list for sensorType through
 * getUpdatedSetting. It then saves the rebuilt settings with
 * UpdateDeviceAutomationSettingsInteractor. Entry-delay and action settings pass through
 * unchanged, and errors are not caught, so they reach the caller.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.UpdateDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType

internal abstract class UpdateDeviceRoutineSettingsWrapperInteractor(
    private val device: ArloSmartDevice,
    private val repository: DeviceAutomationSettingsRepository,
    private val sensorType: SensorType
) {

    suspend operator fun invoke() {
        val deviceId = DeviceId(device.deviceId!!)
        val settings = GetDeviceAutomationSettingsInteractor(deviceId, repository).invoke().run {
            // getValue, unlike get, throws when there is no entry, so the subclass only gets a
            // type the device already has.
            val detectionSettingListToUpdate = sensorSettings.getValue(sensorType)
            val updatedSettings = getUpdatedSetting(detectionSettingListToUpdate)
            // The LinkedHashMap copy keeps the original key order, and putting an existing key
            // replaces its value without moving it.
            val updatedDetectionSettings = LinkedHashMap<SensorType, List<SensorSetting<*>>>().apply {
                putAll(sensorSettings)
                put(sensorType, updatedSettings)
            }
            AutomationSettings(
                updatedDetectionSettings, entryDelaySettings,
                actionsSettings
            )
        }
        UpdateDeviceAutomationSettingsInteractor(device.deviceId!!, settings, repository).invoke()
    }

    protected abstract fun getUpdatedSetting(currentSetting: List<SensorSetting<*>>): List<SensorSetting<*>>

}
