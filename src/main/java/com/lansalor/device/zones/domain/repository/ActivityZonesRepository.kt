/*
 * Declares the contract for a camera's activity zones, keyed by string in a map: suspending calls
 * fetch zones from the cloud and add, update or delete one zone there, while plain calls read or
 * replace a cached copy.
 */
package com.lansalor.device.zones.domain.repository

import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

interface ActivityZonesRepository {

    /**
     * Fetch ActivityZones from cloud
     */
    suspend fun getActivityZones(cameraUniqueId: String?): Map<String, ActivityZone>

    fun getCachedActivityZones(cameraUniqueId: String?): Map<String, ActivityZone>

    fun updateCacheActivityZones(cameraUniqueId: String?, newZones: Map<String, ActivityZone>?)

    suspend fun updateCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)

    suspend fun deleteCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)

    suspend fun addCloudActivityZone(cameraUniqueId: String, newZone: ActivityZone, arloContext: ArloContext)

    /**
     * Unlike the plain cache getter and setter, this reload suspends, so callers must run it from
     * a coroutine.
     */
    suspend fun reloadCacheForDevice(cameraUniqueId: String?)

    fun reset()
}
