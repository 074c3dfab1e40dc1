/*
 * Contract for the cloud side of activity zones, in which add, update and delete each carry an
 * ArloContext and reading returns a camera's zones as a non-null map.
 */
package com.lansalor.device.zones.data

import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

interface ActivityZonesDataStore {

    suspend fun addCloudActivityZone(cameraUniqueId: String, newZone: ActivityZone, arloContext: ArloContext)

    suspend fun updateCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)

    suspend fun deleteCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext)

    suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone>

}
