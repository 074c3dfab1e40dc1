/*
 * Non-suspending interactor that hands a string-keyed zone map to the repository's cache update
 * for one camera.
 */
package com.lansalor.app.activityzones.cloud.interactors

import com.lansalor.app.activityzones.ActivityZonesRepository
import com.lansalor.app.camera.ActivityZone
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.base.clean.domain.Interactor

class UpdateCacheCloudActivityZonesInteractor (
    val cloudActivityZonesRepository: ActivityZonesRepository,
    val cameraInfo: CameraInfo,
    val zones: Map<String, ActivityZone>?
) : Interactor<Unit> {

    /**
     * zones is nullable and is passed on as given, null included; no check happens here.
     */
    override fun execute(){
        cloudActivityZonesRepository.updateCacheActivityZones(cameraInfo, zones)
    }
}
