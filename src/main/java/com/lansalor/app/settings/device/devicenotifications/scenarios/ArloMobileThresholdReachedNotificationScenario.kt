/*
 * Decides whether the mobile-threshold-reached notification should show for a device. It chains
 * four predicates with short-circuit AND, and shows the notification only when all four accept the
 * device.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraArloMobileThresholdNotificationDismissedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobilePlanPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobileThresholdReachedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class ArloMobileThresholdReachedNotificationScenario(
        private val cameraMobilePlanPredicate: CameraMobilePlanPredicate,
        private val cameraArloMobileThresholdNotificationDismissedPredicate: CameraArloMobileThresholdNotificationDismissedPredicate,
        private val cameraMobileThresholdReachedPredicate: CameraMobileThresholdReachedPredicate,
        private val deviceIsCameraPredicate: DeviceIsCameraPredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // Unlike the 90 percent scenario, there is no alert-presence interactor here, so the
        // result depends only on the device. The camera check comes first, so any non-camera
        // device stops there and the plan, dismissal and threshold predicates are never called for
        // it.
        return deviceIsCameraPredicate.isSuitable(device)
                && cameraMobilePlanPredicate.isSuitable(device)
                && cameraArloMobileThresholdNotificationDismissedPredicate.isSuitable(device)
                && cameraMobileThresholdReachedPredicate.isSuitable(device)
    }
}
