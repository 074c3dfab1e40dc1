/*
 * Decides whether a mobile data-plan threshold notification should be shown for a device, as one
 * BaseDeviceNotificationScenario. It combines four device predicates and one argument-free alert
 * interactor with AND.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsDataPlanWarning75AlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraArloMobileThresholdNotificationDismissedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobilePlanPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobileThreshold75Predicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class ArloMobileThreshold75NotificationScenario(
    private val isDataPlanWarning75AlertPresentInteractor: IsDataPlanWarning75AlertPresentInteractor,
    private val cameraMobilePlanPredicate: CameraMobilePlanPredicate,
    private val cameraArloMobileThresholdNotificationDismissedPredicate: CameraArloMobileThresholdNotificationDismissedPredicate,
    private val cameraMobileThreshold75Predicate: CameraMobileThreshold75Predicate,
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // No term is negated, so the dismissed-notification predicate must return true for
        // display. The interactor runs last and only after all four device predicates have held.
        // For example, a device that fails the mobile-plan predicate returns false without the
        // interactor ever being called.
        return deviceIsCameraPredicate.isSuitable(device) &&
                cameraMobilePlanPredicate.isSuitable(device) &&
                cameraArloMobileThresholdNotificationDismissedPredicate.isSuitable(device) &&
                cameraMobileThreshold75Predicate.isSuitable(device) &&
                isDataPlanWarning75AlertPresentInteractor.invoke()
    }
}
