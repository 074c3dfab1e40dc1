/*
 * Decides whether the pending LTE activation notice applies. The device must be accepted by the
 * security hub predicate and the pending activation predicate, and must not be accepted by the
 * dismissal predicate.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecurityHubPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsLtePendingActivationMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubSimPendingActivationPredicate
import com.lansalor.devices.ArloSmartDevice

class SecurityHubLtePendingActivationNotificationScenario(
    private val deviceIsSecurityHubPredicate: DeviceIsSecurityHubPredicate,
    private val securityHubSimPendingActivationPredicate: SecurityHubSimPendingActivationPredicate,
    private val dismissIsLtePendingActivationMessagePredicate: DismissIsLtePendingActivationMessagePredicate,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // Checks short-circuit in order, so the dismissal predicate is evaluated only for hubs
        // whose SIM the second predicate reports as pending.
        return deviceIsSecurityHubPredicate.isSuitable(device) &&
               securityHubSimPendingActivationPredicate.isSuitable(device) &&
               !dismissIsLtePendingActivationMessagePredicate.isSuitable(device)
    }
}
