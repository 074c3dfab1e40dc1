/*
 * Reports whether setup is active, checked only for devices that are cameras.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraSetupActivePredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A non-camera device returns false without any lookup, and a camera missing from
        // DeviceUtils also gives false.
        if (device.isCameraDevice) {
            val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
            return camera?.isSetupActive == true
        }
        return false
    }
}
