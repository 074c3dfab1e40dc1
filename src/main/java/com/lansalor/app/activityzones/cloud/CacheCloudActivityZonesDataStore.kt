/*
 * Keeps activity zones in memory per camera unique id, each as a map from zone id to zone. A
 * camera's entry must first be created by updateActivityZones; until then, edits do nothing and
 * reads return null.
 */
package com.lansalor.app.activityzones.cloud

import com.lansalor.app.activityzones.CloudActivityZonesDataStore
import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

class CacheCloudActivityZonesDataStore : CloudActivityZonesDataStore {
    private val zonesMap = mutableMapOf<String, MutableMap<String, ActivityZone>>()

    override suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>? {
        return zonesMap[cameraUniqueId]
    }

    override suspend fun addCloudActivityZone(
        camera: CameraInfo,
        newZone: ActivityZone,
        arloContext: ArloContext?
    ) {
        // Writes only into an existing camera entry, so a zone added before updateActivityZones is
        // dropped; add and update share this put, so a repeated id overwrites.
        zonesMap[camera.uniqueId]?.put(newZone.id, newZone)
    }

    override suspend fun deleteCloudActivityZone(
        camera: CameraInfo,
        zone: ActivityZone,
        arloContext: ArloContext?
    ) {
        zonesMap[camera.uniqueId]?.remove(zone.id)
    }

    override suspend fun updateCloudActivityZone(
        camera: CameraInfo,
        zone: ActivityZone,
        arloContext: ArloContext?
    ) {
        zonesMap[camera.uniqueId]?.put(zone.id, zone)
    }

    fun updateActivityZones(cameraUniqueId: String, zones: Map<String, ActivityZone>?) {
        // The copy stops later edits here from changing the caller's map; null stores an empty
        // map, so reads then give empty rather than null.
        zonesMap[cameraUniqueId] = zones?.toMutableMap() ?: mutableMapOf()
    }
    fun reset() {
        zonesMap.clear()
    }
}
