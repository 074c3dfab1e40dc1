/*
 * Ejects a storage device from a base station in two ordered steps. It first marks the device
 * Unmounting through SetStorageStatusInteractor, then asks StorageDeviceRepository to eject it and
 * returns that request's Cancellable.
 */
package com.lansalor.app.domain.settings.device.basestation.storage.device

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.StorageInfo

class EjectStorageDeviceInteractor(
    private val baseStation: BaseStation,
    private val storageDevice: StorageInfo,
    private var processResult: (() -> Unit)? = null,
    private var processError: ((String) -> Unit)? = null,
) {

    operator fun invoke(): Cancellable {
        // The status is set before the eject request starts, so it already reads Unmounting while
        // the eject runs; nothing here restores it afterward.
        SetStorageStatusInteractor(
            baseStation,
            storageDevice,
            StorageStatus.Unmounting,
        ).invoke()

        // Both callbacks are optional and default to null; they are passed through as given.
        return StorageDeviceRepository.ejectStorageDevice(
            baseStation,
            storageDevice,
            processResult,
            processError,
        )
    }
}
