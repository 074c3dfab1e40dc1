/*
 * Decides whether to show the LTE activated notice for a device. The device must pass the security
 * hub and SIM activated predicates, be in at least one of three connection states, and pass the
 * signal predicate. It must also not be matched by the dismissal predicate, and every predicate is
 * injected through the constructor.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecurityHubPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsLteActivatedMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubConnectedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubConnectingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubSignalStrenghMoreThanZeroPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubSimActivatedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubStandByPredicate
import com.lansalor.devices.ArloSmartDevice

class SecurityHubLteActivatedNotificationScenario(
    private val deviceIsSecurityHubPredicate: DeviceIsSecurityHubPredicate,
    private val securityHubSimActivatedPredicate: SecurityHubSimActivatedPredicate,
    private val securityHubConnectedPredicate: SecurityHubConnectedPredicate,
    private val securityHubConnectingPredicate: SecurityHubConnectingPredicate,
    private val securityHubStandByPredicate: SecurityHubStandByPredicate,
    private val securityHubSignalStrenghMoreThanZeroPredicate: SecurityHubSignalStrenghMoreThanZeroPredicate,
    private val dismissIsLteActivatedMessagePredicate: DismissIsLteActivatedMessagePredicate,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // The three connection predicates form one OR group, so a hub that is connected,
        // connecting or in standby qualifies, and the parentheses keep that group from absorbing
        // the surrounding ANDs. Because of short-circuiting, a device rejected by the hub
        // predicate never reaches the SIM, connection, signal or dismissal checks.
        return deviceIsSecurityHubPredicate.isSuitable(device) &&
                securityHubSimActivatedPredicate.isSuitable(device) &&
                (securityHubConnectedPredicate.isSuitable(device) ||
                        securityHubConnectingPredicate.isSuitable(device) ||
                        securityHubStandByPredicate.isSuitable(device)) &&
                securityHubSignalStrenghMoreThanZeroPredicate.isSuitable(device) &&
                !dismissIsLteActivatedMessagePredicate.isSuitable(device)
    }
}
