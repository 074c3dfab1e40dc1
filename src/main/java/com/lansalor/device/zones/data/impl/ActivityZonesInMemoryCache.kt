/*
 * Keeps activity zones in memory, mapping each camera id to a map from zone id to zone. Only
 * updateActivityZones creates a camera's entry, so add and update are dropped unless it ran first
 * for that camera.
 */
package com.lansalor.device.zones.data.impl

import com.lansalor.device.zones.data.ActivityZonesCache
import com.lansalor.devices.zones.model.ActivityZone
import java.util.Collections

internal class ActivityZonesInMemoryCache : ActivityZonesCache {

    /**
     * Only the outer map is synchronized, and each inner map is a plain mutable copy.
     */
    private val zonesMap: MutableMap<String, MutableMap<String, ActivityZone>> =
        Collections.synchronizedMap(mutableMapOf())

    override fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>? {
        // Returns the stored inner map itself, not a copy.
        return zonesMap[cameraUniqueId]
    }

    override suspend fun addActivityZone(cameraUniqueId: String, newZone: ActivityZone) {
        // A zone without an id is ignored.
        val zoneId = newZone.id ?: return
        val zones = zonesMap[cameraUniqueId]
        zones?.put(zoneId, newZone)
    }

    override suspend fun deleteActivityZone(cameraUniqueId: String, zone: ActivityZone) {
        val zones = zonesMap[cameraUniqueId] ?: return
        zones.remove(zone.id)
    }

    override suspend fun updateActivityZone(cameraUniqueId: String, zone: ActivityZone) {
        val zoneId = zone.id ?: return
        val zones = zonesMap[cameraUniqueId]
        zones?.put(zoneId, zone)
    }

    override fun updateActivityZones(cameraUniqueId: String, zones: Map<String, ActivityZone>?) {
        // A null map still creates an empty entry, so later adds for that camera are kept.
        zonesMap[cameraUniqueId] = zones?.toMutableMap() ?: mutableMapOf()
    }

    override fun reset() {
        zonesMap.clear()
    }
}
