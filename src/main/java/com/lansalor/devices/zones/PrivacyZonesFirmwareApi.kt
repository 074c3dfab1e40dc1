/*
 * Suspend operations to list, add, update and delete privacy zones on the device firmware.
 */
package com.lansalor.devices.zones

import com.lansalor.devices.zones.model.DeviceZone

interface PrivacyZonesFirmwareApi {
    suspend fun getPrivacyZones(): List<DeviceZone>
    suspend fun addPrivacyZone(zone: DeviceZone): DeviceZone
    suspend fun updatePrivacyZone(zone: DeviceZone)
    suspend fun deletePrivacyZone(zone: DeviceZone)
}
