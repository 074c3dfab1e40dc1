/*
 * Contract for checking a device of type T for firmware updates and reporting the result
 * asynchronously.
 */
package com.lansalor.app.setup.camera.update

import com.lansalor.devices.ArloSmartDevice

interface DeviceFirmwareUpdateChecker<T: ArloSmartDevice> {
    fun checkForUpdates(device: T, callback: (UpdateStatus) -> Unit)
}
