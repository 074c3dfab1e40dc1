/*
 * Exposes the repository's stream of automation settings update events.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.data.common.updates.DeviceAutomationSettingsUpdateEvent
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import kotlinx.coroutines.flow.Flow

/**
 * Get update events regarding any [AutomationSettings] change
 */
class GetDeviceAutomationSettingsUpdateEventsInteractor(
    private val repository: DeviceAutomationSettingsRepository,
) {
    /**
     * This is not suspend, because it only hands over the flow. The caller's collection decides
     * when events are received.
     */
    operator fun invoke(): Flow<DeviceAutomationSettingsUpdateEvent> = repository.updateEvents
}
