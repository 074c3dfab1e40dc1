/*
 * Declares the local store of per-device automation settings: a lookup for the revision, a lookup
 * for the settings, saving one device's settings with its revision, and a bulk save for a whole
 * set of devices.
 */
package com.lansalor.routines.data.device.settings

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings

interface DeviceAutomationSettingsLocalDataSource {
    suspend fun getRevision(deviceId: DeviceId): Revision
    suspend fun getDeviceSettings(deviceId: DeviceId): AutomationSettings
    suspend fun saveDeviceSettings(
        deviceId: DeviceId,
        settings: DeviceAutomationSettings
    )

    suspend fun saveAllDevicesSettings(settings: Map<DeviceId, DeviceAutomationSettings>)
}
