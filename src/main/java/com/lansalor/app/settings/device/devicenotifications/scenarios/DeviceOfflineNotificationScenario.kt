/*
 * Decides whether the offline notification shows by passing the device straight to one injected
 * predicate, adding no type, privacy or alert checks.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOfflinePredicate
import com.lansalor.devices.ArloSmartDevice

class DeviceOfflineNotificationScenario(
    private val deviceOfflinePredicate: DeviceOfflinePredicate
) : BaseDeviceNotificationScenario {
    override fun shouldDisplay(device: ArloSmartDevice): Boolean = deviceOfflinePredicate.isSuitable(device)
}
