/*
 * Suspending lookup of the string-keyed zone map for one camera. Its constructor takes the camera
 * before the repository, the reverse of the other interactors.
 */
package com.lansalor.app.activityzones.cloud.interactors

import com.lansalor.app.activityzones.ActivityZonesRepository
import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.base.clean.domain.SuspendInteractor

class GetCloudActivityZonesInteractor constructor(
    val cameraInfo: CameraInfo,
    val repository: ActivityZonesRepository
) : SuspendInteractor<Map<String, ActivityZone>> {

    /**
     * Must run inside a coroutine; the repository's map is returned unchanged.
     */
    override suspend fun execute(): Map<String, ActivityZone> {
        return  repository.getActivityZones(cameraInfo)
    }
}
