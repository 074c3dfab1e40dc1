/*
 * Records a new status for one storage device of a base station through StorageDeviceRepository.
 * The eject and format interactors call it first, marking the device Unmounting or Formatting
 * before they send their requests.
 */
package com.lansalor.app.domain.settings.device.basestation.storage.device

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.StorageInfo

class SetStorageStatusInteractor(
    private val baseStation: BaseStation,
    private val storageDevice: StorageInfo,
    private val status: StorageStatus
) {

    operator fun invoke() {
        StorageDeviceRepository.setStorageDeviceStatus(baseStation, storageDevice, status)
    }
}
