/*
 * Picks a camera's activity-zone map. Migrated cameras read the repository's cached copy by unique
 * id, and the others read the map carried in their properties data.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.zones.model.ActivityZone

class GetActivityZonesInteractor(private val activityZonesRepository: ActivityZonesRepository) {

    operator fun invoke(cameraInfo: CameraInfo): Map<String, ActivityZone> {
        val mapActivityZones = if (cameraInfo.isActivityZonesMigrated) {
            activityZonesRepository.getCachedActivityZones(cameraInfo.uniqueId)
        } else {
            // Null properties data or a null map gives an empty HashMap, so this never returns
            // null.
            cameraInfo.propertiesData?.mapActivityZones ?: HashMap()
        }

        return mapActivityZones
    }
}
