/*
 * Deletes one activity zone through the repository's cloud delete. The camera id, zone and context
 * are fixed at construction, so every invoke targets that same zone.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

class DeleteCloudActivityZoneInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String,
    val zone: ActivityZone,
    val arloContext: ArloContext
) {
    suspend operator fun invoke() {
        cloudActivityZonesRepository.deleteCloudActivityZone(cameraUniqueId, zone, arloContext)
    }
}
