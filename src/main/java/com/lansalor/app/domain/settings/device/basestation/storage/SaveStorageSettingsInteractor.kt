/*
 * Wraps one save of storage settings for a base station. The storage type, station, settings and
 * both callbacks are fixed when the object is built, and invoking it passes them unchanged to
 * StorageRepository.
 */
package com.lansalor.app.domain.settings.device.basestation.storage

import com.lansalor.app.data.settings.device.basestation.storage.StorageRepository
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageSettings
import com.lansalor.devices.storage.StorageType

class SaveStorageSettingsInteractor(
    private val storageType: StorageType,
    private val baseStation: BaseStation,
    private val settings: StorageSettings,
    private var processResult: () -> Unit,
    private var processError: (String?) -> Unit,
) {
    /**
     * Each call starts another save. The result arrives through processResult or processError
     * rather than the return value, so keep the Cancellable to stop it.
     */
    operator fun invoke(): Cancellable =
        StorageRepository.saveStorageSettings(
            storageType,
            baseStation,
            settings,
            processResult,
            processError,
        )
}
