/*
 * Matches a camera that carries an update-failed state of its own or, failing that, one on its
 * parent base station. Devices that are not CameraInfo never match.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

class CameraFirmwareUpdateFailurePredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(
        device: ArloSmartDevice
    ): Boolean {
        val updateFailedState = (device as? CameraInfo)?.deviceUpdateFailedState
            ?: (device as? CameraInfo)?.parentBasestation?.deviceUpdateFailedState
        return updateFailedState != null
    }

}
