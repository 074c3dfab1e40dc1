/*
 * Decides whether a device shows the solar cold charging-pause notification by chaining five
 * device predicates and one device-independent alert check into one Boolean; it keeps no state, so
 * each call reflects what its injected collaborators report at that moment.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooLowAlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerTechSolarPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingPausedColdPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceChargingStateVisiblePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class ChargingPausedColdSolarNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraChargerTechSolarPredicate: CameraChargerTechSolarPredicate,
    private val cameraChargingPausedColdPredicate: CameraChargingPausedColdPredicate,
    private val deviceChargingStateVisiblePredicate: DeviceChargingStateVisiblePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val isChargingPausedTooLowAlertPresentInteractor: IsChargingPausedTooLowAlertPresentInteractor
) : BaseDeviceNotificationScenario {
    /**
     * Short-circuit && stops at the first false, so the alert interactor, which takes no device,
     * only runs once the four device checks pass; the negated privacy check comes last and vetoes
     * the result whenever privacy is active.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
            cameraChargerTechSolarPredicate.isSuitable(device) &&
            cameraChargingPausedColdPredicate.isSuitable(device) &&
            deviceChargingStateVisiblePredicate.isSuitable(device) &&
            isChargingPausedTooLowAlertPresentInteractor.invoke() &&
            !cameraPrivacyActivePredicate.isSuitable(device)
}
