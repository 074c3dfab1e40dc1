/*
 * Returns the device's own isApModeDevice flag, with no camera lookup through DeviceUtils.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceApModePredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean = device.isApModeDevice
}
