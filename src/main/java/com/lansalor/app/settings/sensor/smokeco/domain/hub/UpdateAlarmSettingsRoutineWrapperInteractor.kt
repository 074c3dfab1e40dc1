/*
 * Turns the smoke/CO sensor's enabled flag on or off in a hub's automation settings by
 * read-modify-write: it fetches the current settings for the hub's device id, swaps in only the
 * SmokeCo entry, and writes the full object back through the same repository, with entry delay and
 * action settings unchanged.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.hub

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.UpdateDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper

internal class UpdateAlarmSettingsRoutineWrapperInteractor(
    private val hub: SecurityHub,
    private val repository: DeviceAutomationSettingsRepository,
    private val isEnabled: Boolean
) {
    suspend operator fun invoke() {
        // The hub's deviceId must be non-null; the !! here and in the update step throws
        // otherwise.
        val gDeviceAutomationSettingsInteractor = GetDeviceAutomationSettingsInteractor(
            DeviceId(hub.deviceId!!),
            repository
        )
        val dAutomationSettings = gDeviceAutomationSettingsInteractor.invoke()

        // getValue throws when the fetched map has no SmokeCo entry, so the hub must already carry
        // smoke/CO settings.
        val wrapper = BaseSensorSettingsWrapper(
            dAutomationSettings.sensorSettings.getValue(SensorType.SmokeCo)
        )
        wrapper.isEnabled = isEnabled

        val settings = AutomationSettings(
            dAutomationSettings.sensorSettings
                .toMutableMap().apply {
                    this[SensorType.SmokeCo] = wrapper.sensorSettings
                },
            dAutomationSettings.entryDelaySettings,
            dAutomationSettings.actionsSettings,
        )

        val uDeviceAutomationSettingsInteractor = UpdateDeviceAutomationSettingsInteractor(
            hub.deviceId!!,
            settings,
            repository
        )
        uDeviceAutomationSettingsInteractor.invoke()
    }
}
