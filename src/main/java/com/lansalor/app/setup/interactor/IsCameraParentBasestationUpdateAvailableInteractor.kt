/*
 * Reports whether the parent base station of a camera that has a gateway has an update the user
 * may install.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.ArloSmartDevice

class IsCameraParentBasestationUpdateAvailableInteractor(
    private val device: ArloSmartDevice
) {

    operator fun invoke(): Boolean {
        return when {
            // A device without a gateway, one that is not CameraInfo, or one with a null parent
            // always gives false.
            device.hasGateway() && device is CameraInfo -> {
                val parentBasestation: BaseStation? = device.parentBasestation

                parentBasestation?.isUpdateAvailable == true &&
                parentBasestation.permissions.canUpdateDevice()
            }
            else -> false
        }
    }
}
