/*
 * Reports whether the camera matching the device's unique id is marked restricted.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraRestrictedPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {

        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // A device with no matching camera gives false instead of failing on the null lookup.
        return camera != null && camera.isRestricted
    }
}
