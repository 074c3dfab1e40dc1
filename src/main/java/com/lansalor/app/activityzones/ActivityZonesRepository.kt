/*
 * Contract for reading and changing a camera's activity zones, keyed by string: a suspending
 * fetch, a synchronous cache read and write where the cache may hold null, and suspending add,
 * delete and update calls that each take an optional logging context.
 */
package com.lansalor.app.activityzones

import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

interface ActivityZonesRepository {
    suspend fun getActivityZones(camera: CameraInfo): Map<String, ActivityZone>
    fun updateCacheActivityZones(camera: CameraInfo, newZones: Map<String, ActivityZone>?)
    fun getCachedActivityZones(camera: CameraInfo): Map<String, ActivityZone>?
    suspend fun addCloudActivityZone(camera: CameraInfo, newZone: ActivityZone, arloContext: ArloContext?)
    suspend fun deleteCloudActivityZone(camera: CameraInfo, zone: ActivityZone, arloContext: ArloContext?)
    suspend fun updateCloudActivityZone(camera: CameraInfo, zone: ActivityZone, arloContext: ArloContext?)
}
