/*
 * Lists a base station's storage devices from the repository, sorted by ascending device number.
 */
package com.lansalor.app.domain.settings.device.basestation.storage.device

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo

class GetStorageDevicesForBaseStationInteractor(private val baseStation: BaseStation) {

    operator fun invoke(): List<StorageInfo> =
        StorageDeviceRepository.getStorageDevices(baseStation).sortedBy {
            // sortedBy is stable, so devices that share a number keep the repository's order; for
            // example, numbers 2, 1, 2 come out as 1, 2, 2.
            it.deviceNumber
        }
}
