/*
 * Returns the repository's cached activity zones for the camera id fixed at construction; a null
 * id is passed through unchanged.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.model.ActivityZone

class GetCachedCloudActivityZonesInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String?
) {
    operator fun invoke(): Map<String, ActivityZone> {
        return cloudActivityZonesRepository.getCachedActivityZones(cameraUniqueId)
    }
}
