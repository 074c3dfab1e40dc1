/*
 * Serves a camera's activity zones from the in-memory cache first, falling back to the network
 * store and caching what it returns. Edits go to the network store and then to the cache, so the
 * cache changes only after the network call returns without throwing. Cache edits take effect only
 * for cameras whose zones were already loaded or set through updateCacheActivityZones.
 */
package com.lansalor.app.activityzones.cloud

import com.lansalor.app.activityzones.ActivityZonesRepository
import com.lansalor.app.activityzones.CloudActivityZonesDataStore
import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

import kotlinx.coroutines.runBlocking

class CloudActivityZonesRepository(
    val networkDataStore: CloudActivityZonesDataStore,
    val localDataStore: CacheCloudActivityZonesDataStore
) : ActivityZonesRepository {

    override suspend fun getActivityZones(camera: CameraInfo): Map<String, ActivityZone> {
        val uniqueId = camera.uniqueId ?: return emptyMap()
        // Any cached entry, even an empty one, is returned without a network call.
        localDataStore.getActivityZones(uniqueId)?.let { return it }
        // A null from the network leaves the cache unset, so the next call asks the network again.
        networkDataStore.getActivityZones(uniqueId)?.let {
            localDataStore.updateActivityZones(uniqueId, it)
            return it
        }
        return emptyMap()
    }

    override fun getCachedActivityZones(camera: CameraInfo): Map<String, ActivityZone> {
        val uniqueId = camera.uniqueId ?: return emptyMap()
        // runBlocking lets this non-suspending method read the cache, blocking the calling thread
        // until the read ends.
        return runBlocking { localDataStore.getActivityZones(uniqueId) } ?: emptyMap()
    }

    override fun updateCacheActivityZones(camera: CameraInfo, newZones: Map<String, ActivityZone>?) {
        // A camera without a unique id is ignored.
        camera.uniqueId?.let { localDataStore.updateActivityZones(it, newZones) }
    }

    override suspend fun addCloudActivityZone(
        camera: CameraInfo,
        newZone: ActivityZone,
        arloContext: ArloContext?
    ) {
        networkDataStore.addCloudActivityZone(camera, newZone, arloContext)
        localDataStore.addCloudActivityZone(camera, newZone, arloContext)
    }

    override suspend fun deleteCloudActivityZone(
        camera: CameraInfo,
        zone: ActivityZone,
        arloContext: ArloContext?
    ) {
        networkDataStore.deleteCloudActivityZone(camera, zone, arloContext)
        localDataStore.deleteCloudActivityZone(camera, zone, arloContext)
    }

    override suspend fun updateCloudActivityZone(
        camera: CameraInfo,
        zone: ActivityZone,
        arloContext: ArloContext?
    ) {
        networkDataStore.updateCloudActivityZone(camera, zone, arloContext)
        localDataStore.updateCloudActivityZone(camera, zone, arloContext)
    }
}
