package com.lansalor.device.zones.domain.repository

import com.lansalor.devices.zones.model.DeviceZone

interface PrivacyZonesRepository {

    //todo if we need filter for fetching privacy zones from server, do it with DeviceZoneType

    /**
     * Fetch PrivacyZones from cloud
     */
    suspend fun getPrivacyZones(cameraUniqueId: String?): List<DeviceZone>

    suspend fun updatePrivacyZone(cameraUniqueId: String, zone: DeviceZone)

    suspend fun deletePrivacyZone(cameraUniqueId: String, zone: DeviceZone)

    /**
     * Only add returns a value: the created zone, or null, whereas update and delete return
     * nothing.
     */
    suspend fun addPrivacyZone(cameraUniqueId: String, newZone: DeviceZone): DeviceZone?
}
