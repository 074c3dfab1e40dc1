/*
 * Decides whether a device shows the solar hot charging-pause notification; it follows the solar
 * cold scenario's chain but uses the hot-paused predicate and the too-hot alert interactor, and
 * holds no state beyond its injected collaborators.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooHotAlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerTechSolarPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingPausedHotPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceChargingStateVisiblePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class ChargingPausedHotSolarNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraChargerTechSolarPredicate: CameraChargerTechSolarPredicate,
    private val cameraChargingPausedHotPredicate: CameraChargingPausedHotPredicate,
    private val deviceChargingStateVisiblePredicate: DeviceChargingStateVisiblePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val isChargingPausedTooHotAlertPresentInteractor: IsChargingPausedTooHotAlertPresentInteractor
) : BaseDeviceNotificationScenario {
    /**
     * Unlike the non-solar hot scenario, no wire-free video doorbell check appears here, so such a
     * device passing the solar predicate is not excluded. Short-circuiting means the interactor
     * runs only after the four device checks pass, and the negated privacy check is evaluated
     * last.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean = deviceIsCameraPredicate.isSuitable(device) &&
        cameraChargerTechSolarPredicate.isSuitable(device) &&
        cameraChargingPausedHotPredicate.isSuitable(device) &&
        deviceChargingStateVisiblePredicate.isSuitable(device) &&
        isChargingPausedTooHotAlertPresentInteractor.invoke() &&
        !cameraPrivacyActivePredicate.isSuitable(device)
}
