/*
 * Declares the contract for camera activity zones: a suspending fetch, a non-suspending cached
 * read, a cache update, and cloud add, update and delete calls that each take an ArloContext.
 * Zones are maps keyed by string.
 */
package com.lansalor.device.zones.activityzones.domain.repository

import com.lansalor.device.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

interface ActivityZonesRepository {
    suspend fun getActivityZones(cameraUniqueId: String?): Map<String, ActivityZone>
    fun getCachedActivityZones(cameraUniqueId: String?): Map<String, ActivityZone>
    suspend fun addCloudActivityZone(cameraUniqueId: String, newZone: ActivityZone, arloContext: ArloContext)
    suspend fun updateCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)
    suspend fun deleteCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)
    fun updateCacheActivityZones(cameraUniqueId: String?, newZones: Map<String, ActivityZone>?)
}
