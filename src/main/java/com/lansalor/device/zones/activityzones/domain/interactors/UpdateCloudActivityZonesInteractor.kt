/*
 * Wraps one update request as a SuspendInteractor. The camera id, zone and ArloContext are fixed
 * at construction, and each invoke passes them unchanged to the repository's
 * updateCloudActivityZone.
 */
package com.lansalor.device.zones.activityzones.domain.interactors

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository
import com.lansalor.device.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

class UpdateCloudActivityZonesInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String,
    val zone: ActivityZone,
    val arloContext: ArloContext,
) : SuspendInteractor<Unit> {

    override suspend fun invoke() {
        return cloudActivityZonesRepository.updateCloudActivityZone(cameraUniqueId, zone, arloContext)
    }
}
