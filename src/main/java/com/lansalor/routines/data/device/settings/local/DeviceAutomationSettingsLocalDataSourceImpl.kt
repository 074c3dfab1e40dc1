/*
 * Keeps device automation settings in memory as the local cache, keyed by device id. A single save
 * writes into the current map. A bulk save swaps in a fresh map copied from the given one, so
 * readers see either the old set or the new one.
 */
package com.lansalor.routines.data.device.settings.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.device.settings.DeviceAutomationSettings
import com.lansalor.routines.data.device.settings.DeviceAutomationSettingsLocalDataSource
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import java.util.concurrent.ConcurrentHashMap

internal class DeviceAutomationSettingsLocalDataSourceImpl :
    DeviceAutomationSettingsLocalDataSource {
    @Volatile
    private var devicesSettings: MutableMap<DeviceId, DeviceAutomationSettings> = ConcurrentHashMap()

    // Devices without stored settings report revision -1
    override suspend fun getRevision(deviceId: DeviceId): Revision =
        devicesSettings[deviceId]?.revision ?: Revision(-1L)

    /**
     * getValue throws NoSuchElementException when the device has no entry, unlike getRevision,
     * which falls back to -1, so settings must be saved before they are read.
     */
    override suspend fun getDeviceSettings(deviceId: DeviceId): AutomationSettings =
        devicesSettings.getValue(deviceId).settings

    override suspend fun saveDeviceSettings(
        deviceId: DeviceId,
        settings: DeviceAutomationSettings
    ) {
        devicesSettings[deviceId] = settings
    }

    override suspend fun saveAllDevicesSettings(settings: Map<DeviceId, DeviceAutomationSettings>) {
        // The whole cache is replaced at once, so devices absent from the new map lose their
        // stale entries.
        devicesSettings = ConcurrentHashMap(settings)
    }
}
