/*
 * Fetches one storage device of a base station from StorageDeviceRepository by its ID, which is
 * passed on unchecked. The result is nullable, so callers must handle a missing device.
 */
package com.lansalor.app.domain.settings.device.basestation.storage.device

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo

class GetStorageDeviceInteractor(
    private val baseStation: BaseStation,
    private val storageDeviceId: String,
) {

    operator fun invoke(): StorageInfo? =
        StorageDeviceRepository.getStorageDevice(baseStation, storageDeviceId)
}
