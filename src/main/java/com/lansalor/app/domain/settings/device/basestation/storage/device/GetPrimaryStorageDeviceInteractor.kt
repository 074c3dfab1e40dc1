/*
 * Finds the base station's primary storage device by scanning the full device list from the
 * repository.
 */
package com.lansalor.app.domain.settings.device.basestation.storage.device

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo

class GetPrimaryStorageDeviceInteractor(private val baseStation: BaseStation) {

    operator fun invoke(): StorageInfo? {
        val devices = StorageDeviceRepository.getStorageDevices(baseStation)
        // Takes the first device flagged isPrimary, so any later primary is ignored; the result is
        // null if the list is empty or none is flagged.
        return devices.firstOrNull { it.isPrimary }
    }
}
