/*
 * Shows the updating notice only for devices that both the security hub predicate and the updating
 * predicate accept. With no dismissal predicate, it stays visible while both hold.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecurityHubPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubUpdatingPredicate
import com.lansalor.devices.ArloSmartDevice

class SecurityHubUpdatingNotificationScenario(
    private val deviceIsSecurityHubPredicate: DeviceIsSecurityHubPredicate,
    private val securityHubUpdatingPredicate: SecurityHubUpdatingPredicate,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return deviceIsSecurityHubPredicate.isSuitable(device) &&
                securityHubUpdatingPredicate.isSuitable(device)
    }
}
