/*
 * Passes each privacy-zone call unchanged to the injected data source. It adds no caching, null
 * checks or error handling, so a null ID reaches the data source and any exception it throws
 * reaches the caller.
 */
package com.lansalor.device.zones.data.impl

import com.lansalor.device.zones.data.PrivacyZonesDataSource
import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository
import com.lansalor.devices.zones.model.DeviceZone

import javax.inject.Inject

class PrivacyZonesRepositoryImpl @Inject constructor(
    private val privacyZonesDataSource: PrivacyZonesDataSource,
) : PrivacyZonesRepository {

    override suspend fun getPrivacyZones(cameraUniqueId: String?): List<DeviceZone>
        = privacyZonesDataSource.getPrivacyZones(cameraUniqueId)

    /**
     * Returns the DeviceZone that the data source gives back, not the newZone passed in.
     */
    override suspend fun addPrivacyZone(
        cameraUniqueId: String,
        newZone: DeviceZone
    ): DeviceZone = privacyZonesDataSource.addPrivacyZone(cameraUniqueId, newZone)

    override suspend fun deletePrivacyZone(
        cameraUniqueId: String,
        zone: DeviceZone
    ) = privacyZonesDataSource.deletePrivacyZone(cameraUniqueId, zone)

    override suspend fun updatePrivacyZone(
        cameraUniqueId: String,
        zone: DeviceZone
    ) = privacyZonesDataSource.updatePrivacyZone(cameraUniqueId, zone)

}
