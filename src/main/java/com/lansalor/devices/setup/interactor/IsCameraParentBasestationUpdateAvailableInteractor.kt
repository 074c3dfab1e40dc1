package com.lansalor.devices.setup.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

/**
 * Interactor to determine whether an update is available for the parent basestation of a specific
 * camera.
 */
internal class IsCameraParentBasestationUpdateAvailableInteractor(
    private val device: ArloSmartDevice,
) {

    fun invoke(): Boolean {

        // Only a camera with a gateway is checked, and a missing parent basestation also gives
        // false.
        return if (device.hasGateway() && device is CameraInfo) {
            device.parentBasestation?.let { it.isUpdateAvailable && it.permissions.canUpdateDevice() }
                ?: false
        } else {
            false
        }
    }
}
