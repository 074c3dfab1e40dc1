/*
 * Four storage icon states, each carrying its StorageType; being sealed, a when over them can
 * cover every case without an else.
 */
package com.lansalor.app.devices.state

import com.lansalor.app.storage.StorageType

sealed class StorageIconState(val storageType: StorageType) {
    class Enabled(storageType: StorageType) : StorageIconState(storageType)
    class Disabled(storageType: StorageType) : StorageIconState(storageType)
    class Warning(storageType: StorageType) : StorageIconState(storageType)
    class Error(storageType: StorageType) : StorageIconState(storageType)
}
