/*
 * Decides whether the restricted mode notice with an inserted SIM applies. The restricted
 * predicate and the onboarded but not connected over LTE predicate must both accept the device,
 * while the dismissal predicate must not.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedButNotConnectedWithLtePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceRestrictedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissSimInsertedWithDeviceRestrictedModeMessagePredicate
import com.lansalor.devices.ArloSmartDevice

class SimInsertedWithDeviceRestrictedNotificationScenario(
    private val deviceRestrictedPredicate: DeviceRestrictedPredicate,
    private val deviceOnboardedButNotConnectedWithLtePredicate: DeviceOnboardedButNotConnectedWithLtePredicate,
    private val dismissSimInsertedWithDeviceRestrictedModeMessagePredicate: DismissSimInsertedWithDeviceRestrictedModeMessagePredicate,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // Unlike the hub scenarios there is no device type predicate here, so any device passing
        // these checks qualifies, and evaluation stops at the first failing check.
        return deviceRestrictedPredicate.isSuitable(device) &&
                deviceOnboardedButNotConnectedWithLtePredicate.isSuitable(device) &&
                !dismissSimInsertedWithDeviceRestrictedModeMessagePredicate.isSuitable(device)
    }
}
