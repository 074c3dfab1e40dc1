/*
 * Status values emitted while erasing a storage device, each carrying the StorageInfo it concerns,
 * with progress for ErasingInProgress and the outcome for ErasingFinished.
 */
package com.lansalor.app.storage

import com.lansalor.devices.storage.StorageInfo

sealed class LocalStorageErasingStatus(val storageInfo: StorageInfo) {

    open class ErasingStarted(storageInfo: StorageInfo) : LocalStorageErasingStatus(storageInfo)

    open class ErasingInProgress(val progress: Int, storageInfo: StorageInfo) :
        LocalStorageErasingStatus(storageInfo)

    open class ErasingFinished(val success: Boolean, storageInfo: StorageInfo) :
        LocalStorageErasingStatus(storageInfo)
}
