/*
 * Saves privacy zones for one camera with an add-or-update rule. Zones whose id matches one the
 * repository already returns are updated, and the rest are added, one call at a time in input
 * order.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.zones.model.DeviceZone

class SavePrivacyZonesInteractor(
    private val privacyZonesRepository: PrivacyZonesRepository,
) {

    suspend operator fun invoke(
        cameraInfo: CameraInfo,
        privacyZones: List<DeviceZone>,
    ) {
        // Throws IllegalArgumentException before touching the repository when uniqueId is null.
        val cameraUniqueId = requireNotNull(cameraInfo.uniqueId) { "Camera uniqueId is required!" }

        privacyZonesRepository.getPrivacyZones(cameraUniqueId).let { zones ->
            privacyZones.forEach { activityZone ->
                val zone = zones.firstOrNull() { it.id == activityZone.id }
                if (zone == null) {
                    privacyZonesRepository.addPrivacyZone(cameraUniqueId, activityZone)
                } else {
                    privacyZonesRepository.updatePrivacyZone(cameraUniqueId, activityZone)
                }
            }
        }

    }
}

typealias SavePrivacyZones = SavePrivacyZonesInteractor
