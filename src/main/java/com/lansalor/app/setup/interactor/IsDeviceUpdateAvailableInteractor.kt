/*
 * Reports true only when the device has an update and its permissions allow updating it.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.devices.ArloSmartDevice

class IsDeviceUpdateAvailableInteractor(
    private val device: ArloSmartDevice
) {

    operator fun invoke(): Boolean {
        return device.isUpdateAvailable && device.permissions.canUpdateDevice()
    }
}
