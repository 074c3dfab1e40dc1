/*
 * Decides whether the no SIM notice applies by requiring the security hub and no SIM predicates to
 * accept the device while the dismissal predicate rejects it.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecurityHubPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsNoSimInsertedMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubNoSimInsertedPredicate
import com.lansalor.devices.ArloSmartDevice

class SecurityHubNoSimInsertedNotificationScenario (
    private val deviceIsSecurityHubPredicate: DeviceIsSecurityHubPredicate,
    private val securityHubNoSimInsertedPredicate: SecurityHubNoSimInsertedPredicate,
    private val dismissIsNoSimInsertedMessagePredicate: DismissIsNoSimInsertedMessagePredicate,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // A true result from the dismissal predicate suppresses the notice even when the first two
        // match. It is evaluated only after both of those have returned true.
        return deviceIsSecurityHubPredicate.isSuitable(device) &&
                securityHubNoSimInsertedPredicate.isSuitable(device) &&
                !dismissIsNoSimInsertedMessagePredicate.isSuitable(device)
    }
}
