package com.lansalor.app.devices.state

import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.storage.StorageState
import com.lansalor.devices.storage.StorageStateful

/**
 * Returns null when the chosen module is not StorageStateful or there is no parent.
 */
fun BaseArloDeviceModule.getStorageStateForDeviceOrParent(): StorageState? {
    //Cameras with a built-in base station report their storage state themselves
    return if (isCameraBuiltInBasestation)
        (this as? StorageStateful)?.storageState
    else (parent as? StorageStateful)?.storageState
}
