/*
 * Reports whether the device capabilities declare hardware activity zone support, treating a
 * device without capabilities as unsupported.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceHasHardwareActivityZonesSupportPredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        device.getDeviceCapabilities()?.hasHardwareActivityZonesSupport() ?: false
}
