/*
 * Decides whether the incomplete-onboarding notification shows by returning the setup-active
 * predicate's result for the device unchanged, with no further filtering.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceSetupActivePredicate
import com.lansalor.devices.ArloSmartDevice

class DeviceOnboardingIncompleateNotificationScenario(
    private val deviceSetupActivePredicate: DeviceSetupActivePredicate
) : BaseDeviceNotificationScenario {
    override fun shouldDisplay(device: ArloSmartDevice): Boolean = deviceSetupActivePredicate.isSuitable(device)
}
