/*
 * Narrows the shared automation updates stream to settings-update events, dropping every other
 * event type the manager emits.
 */
package com.lansalor.routines.data.device.settings

import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.DeviceAutomationSettingsUpdateEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class DeviceAutomationSettingsUpdatesDataSourceImpl(
    private val updatesManager: AutomationsUpdatesManager
) : DeviceAutomationSettingsUpdatesDataSource {
    /**
     * Each collector of the returned flow collects updatesManager.updates separately, and nothing
     * is buffered here.
     */
    override fun getUpdatesEvents(): Flow<DeviceAutomationSettingsUpdateEvent> =
        updatesManager.updates.filterIsInstance<DeviceAutomationSettingsUpdateEvent>()
}
