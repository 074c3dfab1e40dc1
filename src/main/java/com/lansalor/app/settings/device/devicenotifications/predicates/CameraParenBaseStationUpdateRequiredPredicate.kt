/*
 * Reports an urgent update pending on the parent base station of the camera found by the device's
 * unique id.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraParenBaseStationUpdateRequiredPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val basestation = deviceUtils.getCameraByUniqueId(device.uniqueId)?.parentBasestation
        // A base station that is already updating or rebooting is excluded, so the result is true
        // only while the update has yet to start; no camera or no parent gives false.
        return basestation != null &&
                !basestation.isDeviceUpdating &&
                !basestation.isDeviceRebooting &&
                basestation.isUrgentUpdateRequired
    }
}
