/*
 * Deletes one privacy zone of a camera by passing the camera id and zone straight to the
 * repository.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository
import com.lansalor.devices.zones.model.DeviceZone

class DeletePrivacyZoneInteractor(
    private val privacyZonesRepository: PrivacyZonesRepository) {

    suspend operator fun invoke(cameraUniqueId: String, privacyZone: DeviceZone) {
        privacyZonesRepository.deletePrivacyZone(cameraUniqueId, privacyZone)
    }
}
