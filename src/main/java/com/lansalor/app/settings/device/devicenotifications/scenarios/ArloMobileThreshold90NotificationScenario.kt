/*
 * Decides whether the 90 percent mobile-threshold notification should show for a device. It chains
 * four device predicates and one interactor with short-circuit AND, and shows the notification
 * only when all five return true.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsDataPlanWarning90AlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraArloMobileThresholdNotificationDismissedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobilePlanPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobileThreshold90Predicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class ArloMobileThreshold90NotificationScenario(
    private val isDataPlanWarning90AlertPresentInteractor: IsDataPlanWarning90AlertPresentInteractor,
    private val cameraMobilePlanPredicate: CameraMobilePlanPredicate,
    private val cameraArloMobileThresholdNotificationDismissedPredicate: CameraArloMobileThresholdNotificationDismissedPredicate,
    private val cameraMobileThreshold90Predicate: CameraMobileThreshold90Predicate,
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // The four predicates run first, in this order. The interactor takes no device and is
        // invoked only after all of them pass, so a device that fails the camera check never
        // reaches the later checks.
        return deviceIsCameraPredicate.isSuitable(device)
                && cameraMobilePlanPredicate.isSuitable(device)
                && cameraArloMobileThresholdNotificationDismissedPredicate.isSuitable(device)
                && cameraMobileThreshold90Predicate.isSuitable(device)
                && isDataPlanWarning90AlertPresentInteractor()
    }
}
