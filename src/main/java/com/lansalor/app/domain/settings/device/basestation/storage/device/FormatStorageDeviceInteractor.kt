/*
 * Formats a storage device on a base station in two ordered steps. It first marks the device
 * Formatting through SetStorageStatusInteractor, then asks StorageDeviceRepository to format it
 * and returns that request's Cancellable.
 */
package com.lansalor.app.domain.settings.device.basestation.storage.device

import com.lansalor.app.data.settings.device.basestation.storage.StorageDeviceRepository
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.StorageInfo

class FormatStorageDeviceInteractor(
    private val baseStation: BaseStation,
    private val storageDevice: StorageInfo,
    private var processResult: (() -> Unit)? = null,
    private var processError: ((String) -> Unit)? = null,
) {

    operator fun invoke(): Cancellable {
        // The status is set before the format request starts, so it already reads Formatting while
        // the format runs; nothing here restores it afterward.
        SetStorageStatusInteractor(
            baseStation,
            storageDevice,
            StorageStatus.Formatting,
        ).invoke()

        // Both callbacks are optional and default to null; they are passed through as given.
        return StorageDeviceRepository.formatStorageDevice(
            baseStation,
            storageDevice,
            processResult,
            processError,
        )
    }
}
