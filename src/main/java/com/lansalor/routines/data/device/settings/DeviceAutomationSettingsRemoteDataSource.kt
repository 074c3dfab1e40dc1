/*
 * Declares the server side: fetching every device's settings along with their revisions, and
 * saving one device's settings, which returns a revision.
 */
package com.lansalor.routines.data.device.settings

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.device.DeviceId

interface DeviceAutomationSettingsRemoteDataSource{
    suspend fun getAllDevicesSettings(): Map<DeviceId, DeviceAutomationSettings>
    suspend fun saveDeviceSettings(deviceId: DeviceId, settings: DeviceAutomationSettings): Revision
}
