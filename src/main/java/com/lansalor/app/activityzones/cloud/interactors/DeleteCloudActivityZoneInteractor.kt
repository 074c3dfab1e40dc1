/*
 * Packages one request to delete an activity zone as a suspending interactor with inputs fixed at
 * construction, so repeated execute calls always repeat the same deletion request.
 */
package com.lansalor.app.activityzones.cloud.interactors

import com.lansalor.app.activityzones.ActivityZonesRepository
import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.app.logger.common.ArloContext

class DeleteCloudActivityZoneInteractor (
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraInfo: CameraInfo,
    val zone: ActivityZone,
    val arloContext: ArloContext
) : SuspendInteractor<Unit> {

    /**
     * Must run inside a coroutine; passes the stored values to the repository unchanged.
     */
    override suspend fun execute() {
        cloudActivityZonesRepository.deleteCloudActivityZone(cameraInfo, zone, arloContext)
    }
}
