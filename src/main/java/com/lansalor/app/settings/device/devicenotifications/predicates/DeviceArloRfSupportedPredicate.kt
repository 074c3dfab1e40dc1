/*
 * Reports isArloRFSupported from the device's capabilities, and missing capabilities, connectivity
 * or flag all give false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceArloRfSupportedPredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean =
            device.getDeviceCapabilities()?.connectivity?.isArloRFSupported == true
}
