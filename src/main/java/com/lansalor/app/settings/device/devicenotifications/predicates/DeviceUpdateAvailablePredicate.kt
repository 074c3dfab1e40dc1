/*
 * Returns the device's isUpdateAvailable flag directly as the result.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceUpdateAvailablePredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice) = device.isUpdateAvailable
}
