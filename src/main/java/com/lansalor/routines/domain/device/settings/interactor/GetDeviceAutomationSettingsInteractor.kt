/*
 * Loads the automation settings of one device from the repository, using the device id fixed at
 * construction.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

/**
 * Get [AutomationSettings] for the given [deviceId]
 */
class GetDeviceAutomationSettingsInteractor(
    private val deviceId: DeviceId, private val repository: DeviceAutomationSettingsRepository
) {
    /**
     * Each call goes back to the repository. Other interactors build a fresh instance per device
     * and call this straight away.
     */
    suspend operator fun invoke(): AutomationSettings = repository.getAutomationSettings(deviceId)
}
