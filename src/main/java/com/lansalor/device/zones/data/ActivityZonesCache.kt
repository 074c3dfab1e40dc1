/*
 * Per-camera store of activity zones keyed by string, with single-zone edits as suspend calls and
 * whole-map replacement and reset as plain calls.
 */
package com.lansalor.device.zones.data

import com.lansalor.devices.zones.model.ActivityZone

interface ActivityZonesCache {

    fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>?

    suspend fun addActivityZone(cameraUniqueId: String, newZone: ActivityZone)

    suspend fun updateActivityZone(cameraUniqueId: String, zone: ActivityZone)

    fun updateActivityZones(cameraUniqueId: String, zones: Map<String, ActivityZone>?)

    suspend fun deleteActivityZone(cameraUniqueId: String, zone: ActivityZone)

    fun reset()
}
