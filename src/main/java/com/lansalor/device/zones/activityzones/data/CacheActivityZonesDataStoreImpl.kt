/*
 * Keeps activity zones in memory, keyed by camera id and then by zone id, and ignores the
 * arloContext argument. A camera's map exists only after updateActivityZones has been called for
 * it, so add, update and delete do nothing before then.
 */
package com.lansalor.device.zones.activityzones.data

import com.lansalor.device.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

class CacheActivityZonesDataStoreImpl : ActivityZonesDataStore {

    private val zonesMap = mutableMapOf<String, MutableMap<String, ActivityZone>>()

    override suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>? = zonesMap[cameraUniqueId]

    override suspend fun addCloudActivityZone(cameraUniqueId: String, newZone: ActivityZone, arloContext: ArloContext) {
        zonesMap[cameraUniqueId]?.put(newZone.id, newZone)
    }

    override suspend fun deleteCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext) {
        zonesMap[cameraUniqueId]?.remove(zone.id)
    }

    override suspend fun updateCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext) {
        zonesMap[cameraUniqueId]?.put(zone.id, zone)
    }

    override fun updateActivityZones(cameraUniqueId: String, zones: Map<String, ActivityZone>?) {
        // A null zones argument stores an empty map, which later reads return as non-null.
        zonesMap[cameraUniqueId] = zones?.toMutableMap() ?: mutableMapOf()
    }

    fun reset() {
        zonesMap.clear()
    }
}
