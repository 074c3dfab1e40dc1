/*
 * Asks the repository to refresh the automation settings it holds.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

/**
 * Refresh [AutomationSettings]
 */
class RefreshDevicesAutomationSettingsInteractor(
    private val repository: DeviceAutomationSettingsRepository,
) {
    /**
     * Returns whatever the repository's refresh returns.
     */
    suspend operator fun invoke() = repository.refresh()
}
