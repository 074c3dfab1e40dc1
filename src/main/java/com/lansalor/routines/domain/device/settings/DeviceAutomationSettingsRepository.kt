/*
 * Defines the contract for reading, replacing and refreshing a device's automation settings, plus
 * a flow of update events.
 */
package com.lansalor.routines.domain.device.settings

import com.lansalor.routines.data.common.updates.DeviceAutomationSettingsUpdateEvent
import com.lansalor.routines.domain.device.DeviceId
import kotlinx.coroutines.flow.Flow

interface DeviceAutomationSettingsRepository {
    val updateEvents: Flow<DeviceAutomationSettingsUpdateEvent>
    suspend fun getAutomationSettings(deviceId: DeviceId): AutomationSettings
    /**
     * Takes a whole AutomationSettings value for the device.
     */
    suspend fun updateAutomationSettings(deviceId: DeviceId, settings: AutomationSettings)
    suspend fun refresh()
}
