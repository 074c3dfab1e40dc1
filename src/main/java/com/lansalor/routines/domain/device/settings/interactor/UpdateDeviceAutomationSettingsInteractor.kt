/*
 * Sends a fixed automation-settings update for one device to the repository, with the device id
 * and settings bound when the interactor is built.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.DeviceId

class UpdateDeviceAutomationSettingsInteractor(
    private val deviceId: String,
    private val settings: AutomationSettings,
    private val repository: DeviceAutomationSettingsRepository
) {
    suspend operator fun invoke() {
        // Wraps the raw string id in DeviceId on every call.
        repository.updateAutomationSettings(DeviceId(deviceId), settings)
    }
}
