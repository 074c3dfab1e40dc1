/*
 * Decides whether the update available notice applies to a security hub. It needs the update
 * predicate and the gateway online predicate to match, and unlike the SIM notices it has no
 * dismissal check.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecurityHubPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceUpdateAvailablePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.GatewayDeviceOnlinePredicate
import com.lansalor.devices.ArloSmartDevice

class SecurityHubUpdateAvailableNotificationScenario(
    private val deviceIsSecurityHubPredicate: DeviceIsSecurityHubPredicate,
    private val deviceUpdateAvailablePredicate: DeviceUpdateAvailablePredicate,
    private val gatewayDeviceOnlinePredicate: GatewayDeviceOnlinePredicate,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // Any false result stops evaluation, so the online check runs only for hubs that have an
        // update reported.
        return deviceIsSecurityHubPredicate.isSuitable(device) &&
                deviceUpdateAvailablePredicate.isSuitable(device) &&
                gatewayDeviceOnlinePredicate.isSuitable(device)
    }
}
