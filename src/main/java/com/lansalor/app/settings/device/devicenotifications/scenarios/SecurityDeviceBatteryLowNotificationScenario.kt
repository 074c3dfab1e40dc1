/*
 * Shows the low battery notice for exactly the devices the injected battery predicate accepts,
 * with no dismissal check and no device type filter.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceBatteryLowPredicate
import com.lansalor.devices.ArloSmartDevice

class SecurityDeviceBatteryLowNotificationScenario(
    private val deviceBatteryLowPredicate: DeviceBatteryLowPredicate
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return deviceBatteryLowPredicate.isSuitable(device)
    }
}
