/*
 * Writes a camera id and zone map, both fixed at construction and both possibly null, into the
 * repository's cached activity zones when invoked.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.model.ActivityZone

/**
 * Updates local cache copy of activity zones.
 */
class UpdateCacheCloudActivityZonesInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String?,
    val zones: Map<String, ActivityZone>?,
) {
    /**
     * Each call repeats the same write.
     */
    operator fun invoke() {
        cloudActivityZonesRepository.updateCacheActivityZones(cameraUniqueId, zones)
    }
}
