/*
 * Serves a camera's activity zones from a cache and falls back to the network data store, storing
 * whatever the network returns. Each write goes to the network first and then applies the same
 * change to the cache, so if the network call throws, the cache keeps its old state. A null camera
 * ID gives an empty map or does nothing, and never raises an error.
 */
package com.lansalor.device.zones.data.impl

import com.lansalor.device.zones.data.ActivityZonesCache
import com.lansalor.device.zones.data.ActivityZonesDataStore
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

class CloudActivityZonesRepositoryImpl(
    private val networkDataStore: ActivityZonesDataStore,
    private val cache: ActivityZonesCache
) : ActivityZonesRepository {

    override suspend fun getActivityZones(cameraUniqueId: String?): Map<String, ActivityZone> {
        if (cameraUniqueId == null) return emptyMap()

        // A null from the cache means a miss. A cached empty map is still a hit, so it returns
        // without a network call.
        var activityZones = cache.getActivityZones(cameraUniqueId)
        if (activityZones != null) {
            return activityZones;
        }

        // A null network result is not cached, so the next call tries the network again.
        activityZones = networkDataStore.getActivityZones(cameraUniqueId)
        if (activityZones != null) {
            cache.updateActivityZones(cameraUniqueId, activityZones)
            return activityZones
        }

        return emptyMap()
    }

    override fun getCachedActivityZones(cameraUniqueId: String?): Map<String, ActivityZone> {
        if (cameraUniqueId == null) return emptyMap()

        return cache.getActivityZones(cameraUniqueId) ?: emptyMap()
    }

    override fun updateCacheActivityZones(
        cameraUniqueId: String?,
        newZones: Map<String, ActivityZone>?
    ) {
        // newZones is passed to the cache unchanged, even when it is null, and a null camera ID
        // skips the update.
        cameraUniqueId?.let { cache.updateActivityZones(it, newZones) }
    }

    override suspend fun addCloudActivityZone(
        cameraUniqueId: String,
        newZone: ActivityZone,
        arloContext: ArloContext
    ) {
        // The cache is updated only after the network call returns, so a failed request leaves no
        // local-only zone.
        networkDataStore.addCloudActivityZone(cameraUniqueId, newZone, arloContext)
        cache.addActivityZone(cameraUniqueId, newZone)
    }

    override suspend fun deleteCloudActivityZone(
        cameraUniqueId: String,
        zone: ActivityZone,
        arloContext: ArloContext
    ) {
        networkDataStore.deleteCloudActivityZone(cameraUniqueId, zone, arloContext)
        cache.deleteActivityZone(cameraUniqueId, zone)
    }

    override suspend fun updateCloudActivityZone(
        cameraUniqueId: String,
        zone: ActivityZone,
        arloContext: ArloContext
    ) {
        networkDataStore.updateCloudActivityZone(cameraUniqueId, zone, arloContext)
        cache.updateActivityZone(cameraUniqueId, zone)
    }

    /**
     * Skips the cache read and overwrites the entry with fresh network data. If the network
     * returns null, the existing cache entry stays.
     */
    override suspend fun reloadCacheForDevice(cameraUniqueId: String?) {
        if (cameraUniqueId == null) return

        val activityZones = networkDataStore.getActivityZones(cameraUniqueId)

        if (activityZones != null) {
            cache.updateActivityZones(cameraUniqueId, activityZones)
        }
    }

    override fun reset() {
        cache.reset()
    }
}
