/*
 * Reads the cached zones for one camera through getCachedActivityZones, without suspending. The
 * camera id may be null and is passed through as given.
 */
package com.lansalor.device.zones.activityzones.domain.interactors

import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository
import com.lansalor.device.zones.model.ActivityZone

class GetCachedCloudActivityZonesInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String?
) {

    operator fun invoke() : Map<String, ActivityZone> {
        return cloudActivityZonesRepository.getCachedActivityZones(cameraUniqueId)
    }
}
