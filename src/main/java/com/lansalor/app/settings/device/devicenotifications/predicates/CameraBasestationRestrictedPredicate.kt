/*
 * Tests whether the camera's parent base station is marked restricted.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraBasestationRestrictedPredicate constructor(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // A missing camera or parent base station gives false through the comparison with true.
        return camera?.parentBasestation?.isRestricted == true
    }
}
