/*
 * Decides whether the battery-critical notification shows by returning exactly the result of one
 * injected predicate, with no device-type or privacy filtering of its own.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceBatteryCriticalPredicate
import com.lansalor.devices.ArloSmartDevice

class DeviceBatteryCriticalNotificationScenario(
    private val deviceBatteryCriticalPredicate: DeviceBatteryCriticalPredicate
) : BaseDeviceNotificationScenario {
    override fun shouldDisplay(device: ArloSmartDevice): Boolean = deviceBatteryCriticalPredicate.isSuitable(device)
}
