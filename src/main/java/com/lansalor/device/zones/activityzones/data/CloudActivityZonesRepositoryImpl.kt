/*
 * Serves activity zones from a local store first and falls back to a network store, copying a
 * successful network result into the local store. Writes go to the network store and then to the
 * local store, in that order, so if the network call throws, the local copy is left unchanged.
 * Null camera ids yield empty maps or no action.
 */
package com.lansalor.device.zones.activityzones.data

import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository
import com.lansalor.device.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

import kotlinx.coroutines.runBlocking

class CloudActivityZonesRepositoryImpl(private val networkDataStore: ActivityZonesDataStore,
                                       private val localDataStore: ActivityZonesDataStore) : ActivityZonesRepository {

    override suspend fun getActivityZones(cameraUniqueId: String?): Map<String, ActivityZone> {
        cameraUniqueId ?: return mapOf()

        var cloudZones: Map<String, ActivityZone>? = localDataStore.getActivityZones(cameraUniqueId)
        // A non-null local result is returned even when it is empty, so an empty cached map stops
        // any network load.
        if (cloudZones != null) {
            return cloudZones
        }

        // if there's no zones loaded we try to load them
        cloudZones = networkDataStore.getActivityZones(cameraUniqueId)
        if (cloudZones != null) {
            localDataStore.updateActivityZones(cameraUniqueId, cloudZones)
        } else {
            // A null network result is not cached, so the next call tries the network again.
            return mapOf()
        }
        return cloudZones
    }

    override fun getCachedActivityZones(cameraUniqueId: String?): Map<String, ActivityZone> =
            cameraUniqueId?.let {
                // runBlocking blocks the calling thread until the local read finishes, and a
                // camera with no local entry gives an empty map.
                runBlocking { localDataStore.getActivityZones(cameraUniqueId) }
            } ?: emptyMap()

    override fun updateCacheActivityZones(cameraUniqueId: String?, newZones: Map<String, ActivityZone>?) {
        cameraUniqueId?.let { localDataStore.updateActivityZones(cameraUniqueId, newZones) }
    }

    override suspend fun addCloudActivityZone(
        cameraUniqueId: String,
        newZone: ActivityZone,
        arloContext: ArloContext
    ) {
        networkDataStore.addCloudActivityZone(cameraUniqueId, newZone, arloContext)
        localDataStore.addCloudActivityZone(cameraUniqueId, newZone, arloContext)
    }

    override suspend fun deleteCloudActivityZone(
        cameraUniqueId: String,
        zone: ActivityZone,
        arloContext: ArloContext
    ) {
        networkDataStore.deleteCloudActivityZone(cameraUniqueId, zone, arloContext)
        localDataStore.deleteCloudActivityZone(cameraUniqueId, zone, arloContext)
    }

    override suspend fun updateCloudActivityZone(
        cameraUniqueId: String,
        zone: ActivityZone,
        arloContext: ArloContext
    ) {
        networkDataStore.updateCloudActivityZone(cameraUniqueId, zone, arloContext)
        localDataStore.updateCloudActivityZone(cameraUniqueId, zone, arloContext)
    }
}
