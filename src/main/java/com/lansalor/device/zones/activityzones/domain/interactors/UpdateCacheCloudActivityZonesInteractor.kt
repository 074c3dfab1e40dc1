/*
 * Writes a whole map of zones for one camera into the cache through updateCacheActivityZones. It
 * is not a SuspendInteractor, so it can be called outside a coroutine.
 */
package com.lansalor.device.zones.activityzones.domain.interactors

import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository
import com.lansalor.device.zones.model.ActivityZone

class UpdateCacheCloudActivityZonesInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String?,
    val zones: Map<String, ActivityZone>
) {

    operator fun invoke() {
        return cloudActivityZonesRepository.updateCacheActivityZones(cameraUniqueId, zones)
    }
}
