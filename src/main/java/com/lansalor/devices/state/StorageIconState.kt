/*
 * Four storage icon states, each carrying the StorageType it describes; since the class is sealed,
 * a when over them needs no else branch.
 */
package com.lansalor.devices.state

import com.lansalor.devices.storage.StorageType

sealed class StorageIconState(val storageType: StorageType) {
    class Disabled(storageType: StorageType) : StorageIconState(storageType)
    class Enabled(storageType: StorageType) : StorageIconState(storageType)
    class Warning(storageType: StorageType) : StorageIconState(storageType)
    class Error(storageType: StorageType) : StorageIconState(storageType)
}
