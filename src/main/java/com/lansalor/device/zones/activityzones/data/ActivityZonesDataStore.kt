package com.lansalor.device.zones.activityzones.data

import com.lansalor.device.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

interface ActivityZonesDataStore {

    suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>?

    suspend fun addCloudActivityZone(cameraUniqueId: String, newZone: ActivityZone, arloContext: ArloContext)

    suspend fun deleteCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)

    suspend fun updateCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)

    /**
     * Only for local update, instead of use this you should call proper functions for add, delete and update zones
     */
    fun updateActivityZones(cameraUniqueId: String, zones: Map<String, ActivityZone>?) = Unit
}
