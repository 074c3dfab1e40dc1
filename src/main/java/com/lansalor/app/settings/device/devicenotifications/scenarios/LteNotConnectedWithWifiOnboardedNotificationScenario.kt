/*
 * Decides whether to show the LTE-not-connected notice for an offline camera that was onboarded
 * with both LTE and WiFi, by and-ing four injected predicates.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOfflinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedWithLtePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedWithWiFiPredicate
import com.lansalor.devices.ArloSmartDevice

class LteNotConnectedWithWifiOnboardedNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val deviceOfflinePredicate: DeviceOfflinePredicate,
    private val deviceOnboardedWithLtePredicate: DeviceOnboardedWithLtePredicate,
    private val deviceOnboardedWithWiFiPredicate: DeviceOnboardedWithWiFiPredicate,
) : BaseDeviceNotificationScenario {

    /**
     * All four predicates must hold. No dismiss check takes part, so unlike the without-WiFi
     * variant this result cannot be suppressed by a dismissal. Evaluation stops at the first false
     * term.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                deviceOfflinePredicate.isSuitable(device) &&
                deviceOnboardedWithLtePredicate.isSuitable(device) &&
                deviceOnboardedWithWiFiPredicate.isSuitable(device)
}
