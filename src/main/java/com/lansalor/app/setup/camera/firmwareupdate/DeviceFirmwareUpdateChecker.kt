/*
 * Defines how to check a device of type T for a firmware update, with the result delivered as an
 * UpdateStatus through the callback.
 */
package com.lansalor.app.setup.camera.firmwareupdate

import com.lansalor.devices.ArloSmartDevice

interface DeviceFirmwareUpdateChecker<T : ArloSmartDevice> {
    fun checkForUpdates(device: T, callback: (UpdateStatus) -> Unit)

    /**
     * Always call:
     * [DeviceFirmwareUpdateChecker.stop]
     * when stopping update.
     */
    fun stop()
}
