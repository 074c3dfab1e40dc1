/*
 * Suspends to load a camera's privacy zones by unique id from the repository; a null id is passed
 * through as is.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository
import com.lansalor.devices.zones.model.DeviceZone

class GetPrivacyZonesInteractor(private val privacyZonesRepository: PrivacyZonesRepository) {

    suspend operator fun invoke(cameraUniqueId: String?): List<DeviceZone> {
        return privacyZonesRepository.getPrivacyZones(cameraUniqueId)
    }
}
