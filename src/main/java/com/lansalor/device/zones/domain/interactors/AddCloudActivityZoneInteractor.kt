/*
 * Adds one activity zone to a camera in the cloud by delegating to the activity-zones repository.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

class AddCloudActivityZoneInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String,
    val zone: ActivityZone,
    val arloContext: ArloContext
) {

    /**
     * Takes no arguments, since camera, zone and context are fixed at construction, so each call
     * repeats the same add.
     */
    suspend operator fun invoke(
    ) {
        cloudActivityZonesRepository.addCloudActivityZone(
            cameraUniqueId,
            zone,
            arloContext
        )
    }

}
