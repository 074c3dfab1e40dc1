/*
 * Packages one request to add an activity zone as a suspending interactor whose inputs are fixed
 * at construction, so every call to execute targets the same camera, zone and context.
 */
package com.lansalor.app.activityzones.cloud.interactors

import com.lansalor.app.activityzones.ActivityZonesRepository
import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.app.logger.common.ArloContext

class AddCloudActivityZoneInteractor (
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraInfo: CameraInfo,
    val zone: ActivityZone,
    val arloContext: ArloContext
) : SuspendInteractor<Unit> {

    /**
     * Must run inside a coroutine; passes the three stored values to the repository unchanged.
     */
    override suspend fun execute() {
        cloudActivityZonesRepository.addCloudActivityZone(cameraInfo, zone, arloContext)
    }
}
