/*
 * Reads the cached zone map for one camera without suspending. Unlike the sibling interactors, it
 * depends on CloudActivityZonesRepository rather than ActivityZonesRepository.
 */
package com.lansalor.app.activityzones.cloud.interactors

import com.lansalor.app.activityzones.cloud.CloudActivityZonesRepository
import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.base.clean.domain.Interactor

class GetCachedCloudActivityZonesInteractor constructor(
    val cloudActivityZonesRepository: CloudActivityZonesRepository,
    val cameraInfo: CameraInfo
) : Interactor<Map<String, ActivityZone>> {

    /**
     * It can be called outside a coroutine, and the map is returned exactly as the repository
     * gives it.
     */
    override fun execute(): Map<String, ActivityZone> {
        return cloudActivityZonesRepository.getCachedActivityZones(cameraInfo)
    }
}
