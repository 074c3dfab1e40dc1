/*
 * Returns the device's own isRestricted flag unchanged as the result.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceRestrictedPredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice) = device.isRestricted
}
