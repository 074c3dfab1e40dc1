/*
 * Suspends to fetch the zones for one camera through getActivityZones. Its constructor takes the
 * camera id first and the repository second, the reverse of the other interactors.
 */
package com.lansalor.device.zones.activityzones.domain.interactors

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository
import com.lansalor.device.zones.model.ActivityZone

class GetCloudActivityZonesInteractor(
    val cameraUniqueId: String?,
    val repository: ActivityZonesRepository,
): SuspendInteractor<Map<String, ActivityZone>> {
    override suspend fun invoke(): Map<String, ActivityZone> {
        return repository.getActivityZones(cameraUniqueId)
    }
}
