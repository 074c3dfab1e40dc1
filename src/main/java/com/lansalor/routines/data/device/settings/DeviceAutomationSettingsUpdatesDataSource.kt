/*
 * Exposes a stream of update events for devices' automation settings.
 */
package com.lansalor.routines.data.device.settings

import com.lansalor.routines.data.common.updates.DeviceAutomationSettingsUpdateEvent

import kotlinx.coroutines.flow.Flow

interface DeviceAutomationSettingsUpdatesDataSource {
    fun getUpdatesEvents(): Flow<DeviceAutomationSettingsUpdateEvent>
}
