/*
 * Decides whether a camera shows the CVR-disabled notification by chaining four device predicates
 * with a device-independent alert check, keeping no state of its own.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsCvrDisabledAlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraCvrDisabledDueToWrongChangerPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CvrIsCurrentlyDisabledNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraCvrDisabledDueToWrongChangerPredicate: CameraCvrDisabledDueToWrongChangerPredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val isCvrDisabledAlertPresentInteractor: IsCvrDisabledAlertPresentInteractor
) : BaseDeviceNotificationScenario {
    /**
     * Here the negated privacy check comes before the interactor, so the alert interactor is only
     * invoked for an online camera matching the CVR-disabled predicate with privacy inactive; any
     * earlier false returns without calling it.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean = deviceIsCameraPredicate.isSuitable(device) &&
        cameraCvrDisabledDueToWrongChangerPredicate.isSuitable(device) &&
        cameraOnlinePredicate.isSuitable(device) &&
        !cameraPrivacyActivePredicate.isSuitable(device) &&
        isCvrDisabledAlertPresentInteractor.invoke()
}
