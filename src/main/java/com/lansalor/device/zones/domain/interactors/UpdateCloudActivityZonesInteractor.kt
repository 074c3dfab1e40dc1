/*
 * Holds one camera id, one zone and a context object, all fixed at construction. Each invocation
 * sends that same zone to the repository's cloud update.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

/**
 * Update a single activity zone in the cloud.
 */
class UpdateCloudActivityZonesInteractor(
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraUniqueId: String,
    val zone: ActivityZone,
    val arloContext: ArloContext
){
    suspend operator fun invoke(){
        cloudActivityZonesRepository.updateCloudActivityZone(
            cameraUniqueId, zone, arloContext
        )
    }
}
