/*
 * Decides whether to show the LTE-not-connected notice for an offline camera onboarded with LTE
 * but without WiFi, joining five injected predicates with short-circuit and. A dismiss predicate
 * is negated within the chain, so a true dismissal keeps the notice hidden.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOfflinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedWithLtePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedWithoutWiFiPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate
import com.lansalor.devices.ArloSmartDevice

class LteNotConnectedWithoutWifiOnboardedNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val deviceOfflinePredicate: DeviceOfflinePredicate,
    private val dismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate: DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate,
    private val deviceOnboardedWithLtePredicate: DeviceOnboardedWithLtePredicate,
    private val deviceOnboardedWithoutWiFiPredicate: DeviceOnboardedWithoutWiFiPredicate,
) : BaseDeviceNotificationScenario {

    /**
     * The dismiss check sits third, so a dismissed notice returns false before the LTE and WiFi
     * onboarding predicates are called. For example, an offline camera whose dismiss predicate is
     * true yields false after only three calls.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                deviceOfflinePredicate.isSuitable(device) &&
                !dismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate.isSuitable(device) &&
                deviceOnboardedWithLtePredicate.isSuitable(device) &&
                deviceOnboardedWithoutWiFiPredicate.isSuitable(device)
}
