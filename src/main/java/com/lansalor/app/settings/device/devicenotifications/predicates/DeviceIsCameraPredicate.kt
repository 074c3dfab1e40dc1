/*
 * Matches a device exactly when its own isCameraDevice flag is true, with no lookups.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceIsCameraPredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean = device.isCameraDevice
}
