/*
 * Decides whether a device shows the hot charging-pause notification for cameras matching the None
 * charger-tech predicate, chaining six device predicates and one device-independent alert check
 * into one Boolean with no stored state.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooHotAlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerTechNonePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingPausedHotPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceChargingStateVisiblePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsVideoDoorbellWireFreePredicate
import com.lansalor.devices.ArloSmartDevice

class ChargingPausedHotNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraChargerTechNonePredicate: CameraChargerTechNonePredicate,
    private val cameraChargingPausedHotPredicate: CameraChargingPausedHotPredicate,
    private val deviceChargingStateVisiblePredicate: DeviceChargingStateVisiblePredicate,
    private val deviceIsVideoDoorbellWireFreePredicate: DeviceIsVideoDoorbellWireFreePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val isChargingPausedTooHotAlertPresentInteractor: IsChargingPausedTooHotAlertPresentInteractor
) : BaseDeviceNotificationScenario {
    /**
     * Evaluated left to right, the chain stops at the first false, so later predicates and the
     * interactor are skipped as soon as one check fails. Two results are negated: a device
     * matching the wire-free video doorbell predicate and a camera with privacy active are both
     * excluded even if every other check passes. The interactor runs only after the five preceding
     * checks succeed.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
            cameraChargerTechNonePredicate.isSuitable(device) &&
            cameraChargingPausedHotPredicate.isSuitable(device) &&
            deviceChargingStateVisiblePredicate.isSuitable(device) &&
            !deviceIsVideoDoorbellWireFreePredicate.isSuitable(device) &&
            isChargingPausedTooHotAlertPresentInteractor.invoke() &&
            !cameraPrivacyActivePredicate.isSuitable(device)
}
