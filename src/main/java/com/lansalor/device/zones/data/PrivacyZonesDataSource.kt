/*
 * Contract for a camera's privacy zones kept as a list, where adding returns a DeviceZone and the
 * read accepts a null camera id.
 */
package com.lansalor.device.zones.data

import com.lansalor.devices.zones.model.DeviceZone

interface PrivacyZonesDataSource {

    suspend fun getPrivacyZones(cameraUniqueId: String?): List<DeviceZone>

    suspend fun addPrivacyZone(cameraUniqueId: String, newZone: DeviceZone): DeviceZone

    suspend fun updatePrivacyZone(cameraUniqueId: String, zone: DeviceZone)

    suspend fun deletePrivacyZone(cameraUniqueId: String, zone: DeviceZone)
}
