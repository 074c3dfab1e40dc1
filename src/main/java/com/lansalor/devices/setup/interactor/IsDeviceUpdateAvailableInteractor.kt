package com.lansalor.devices.setup.interactor

import com.lansalor.devices.ArloSmartDevice

/**
 * Interactor to determine whether an update is available for a given device
 */
internal class IsDeviceUpdateAvailableInteractor(
    private val device: ArloSmartDevice,
) {

    fun invoke(): Boolean {
        // True only when an update exists and the permissions allow applying it.
        return device.isUpdateAvailable && device.permissions.canUpdateDevice()
    }
}
