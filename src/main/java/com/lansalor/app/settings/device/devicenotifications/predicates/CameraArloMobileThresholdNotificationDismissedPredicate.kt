/*
 * True when the camera for the device's unique id reports that its mobile threshold notification
 * was dismissed.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraArloMobileThresholdNotificationDismissedPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // Comparing to true turns a missing camera into false.
        return camera?.wasArloMobileThresholdNotificationDismissed() == true
    }
}
