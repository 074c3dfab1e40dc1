/*
 * Contract for the remote source of activity zones: a suspending fetch by camera unique id that
 * may yield null, plus suspending add, delete and update calls.
 */
package com.lansalor.app.activityzones

import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

interface CloudActivityZonesDataStore {
    /**
     * Looks up by unique id string rather than by CameraInfo, unlike the write calls below.
     */
    suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>?
    suspend fun addCloudActivityZone(camera: CameraInfo, newZone: ActivityZone, arloContext: ArloContext?)
    suspend fun deleteCloudActivityZone(camera: CameraInfo, zone: ActivityZone, arloContext: ArloContext?)
    suspend fun updateCloudActivityZone(camera: CameraInfo, zone: ActivityZone, arloContext: ArloContext?)
}
