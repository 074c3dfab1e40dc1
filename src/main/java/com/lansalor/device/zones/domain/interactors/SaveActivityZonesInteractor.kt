/*
 * Saves a list of activity zones to the cloud for one camera. It reads the camera's current zones
 * once, then for each given zone calls the repository's add when no current zone has that id, and
 * its update when one does. Calls run one at a time, in list order.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.app.logger.common.ArloContext

class SaveActivityZonesInteractor(
    private val getActivityZonesInteractor: GetActivityZonesInteractor,
    private val activityZonesRepository: ActivityZonesRepository,
) {

    suspend operator fun invoke(
        cameraInfo: CameraInfo,
        activityZones: List<ActivityZone>,
        arloContext: ArloContext
    ) {
        // Throws IllegalArgumentException before any zone is read or written when the camera has
        // no unique id.
        val cameraUniqueId = requireNotNull(cameraInfo.uniqueId) { "Camera uniqueId is required!" }

        getActivityZonesInteractor.invoke(cameraInfo).toList().let { zones ->
            activityZones.forEach { activityZone ->
                val zone = zones.firstOrNull() { it.first == activityZone.id }
                if (zone == null) {
                    activityZonesRepository.addCloudActivityZone(
                        cameraUniqueId,
                        activityZone,
                        arloContext
                    )
                } else {
                    activityZonesRepository.updateCloudActivityZone(
                        cameraUniqueId,
                        activityZone,
                        arloContext
                    )
                }
            }
        }

    }
}

typealias SaveActivityZones = SaveActivityZonesInteractor
