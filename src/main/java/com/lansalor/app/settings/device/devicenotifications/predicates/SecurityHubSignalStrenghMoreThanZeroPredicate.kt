package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

/**
 * Unlike the other hub predicates, this one defaults to suitable when the hub's data is missing.
 */
class SecurityHubSignalStrenghMoreThanZeroPredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    // A missing hub or LTE state counts as suitable; only a reported strength of zero is not
    override fun isSuitable(device: ArloSmartDevice): Boolean =
            deviceUtils.getHubByUniqueId(device.uniqueId)?.lteState?.signalStrength != 0
}
