/*
 * Matches devices whose hub, found by unique id, is flagged as updating.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class SecurityHubUpdatingPredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // An unknown hub gives null, which the elvis turns into false.
        return deviceUtils.getHubByUniqueId(device.uniqueId)?.isDeviceUpdating ?: false
    }
}
