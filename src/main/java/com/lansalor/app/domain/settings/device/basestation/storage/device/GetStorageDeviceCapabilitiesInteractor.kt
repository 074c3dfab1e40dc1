/*
 * Gives what a storage device can currently do, as the repository's StorageDeviceStateInspector
 * for that StorageInfo. It needs only the device record, with no base station.
 */
package com.lansalor.app.domain.settings.device.basestation.storage.device

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.app.storage.StorageDeviceStateInspector
import com.lansalor.devices.storage.StorageInfo

class GetStorageDeviceCapabilitiesInteractor(private val storageInfo: StorageInfo) {

    operator fun invoke(): StorageDeviceStateInspector =
        StorageDeviceRepository.getStorageDeviceCapabilities(storageInfo)
}
