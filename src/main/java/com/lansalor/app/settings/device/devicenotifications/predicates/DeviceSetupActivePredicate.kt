/*
 * Matches only when isSetupActive is exactly true, so any other value, including null, gives
 * false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceSetupActivePredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice) = device.isSetupActive == true
}
