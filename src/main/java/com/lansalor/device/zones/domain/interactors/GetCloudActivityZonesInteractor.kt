/*
 * Fetches activity zones for a fixed camera id through the repository's suspending call, exposed
 * as a SuspendInteractor.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.model.ActivityZone

class GetCloudActivityZonesInteractor(
    val cameraUniqueId: String?,
    val repository: ActivityZonesRepository
) : SuspendInteractor<Map<String, @JvmSuppressWildcards ActivityZone>> {
    override suspend fun invoke(): Map<String, ActivityZone> {
        return repository.getActivityZones(cameraUniqueId)
    }
}
