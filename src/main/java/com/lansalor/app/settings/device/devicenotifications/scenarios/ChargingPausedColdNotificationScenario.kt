/*
 * Decides whether the charging-paused-cold notification applies by chaining five device
 * predicates, one interactor and a negated privacy predicate. Unlike
 * ChargeBatteryNotificationScenario, it requires deviceIsVideoDoorbellWireFreePredicate to reject
 * the device, so with the same predicate no device can satisfy both scenarios. It keeps no state
 * beyond its injected collaborators.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooLowAlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerTechNonePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingPausedColdPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceChargingStateVisiblePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsVideoDoorbellWireFreePredicate
import com.lansalor.devices.ArloSmartDevice

class ChargingPausedColdNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraChargerTechNonePredicate: CameraChargerTechNonePredicate,
    private val cameraChargingPausedColdPredicate: CameraChargingPausedColdPredicate,
    private val deviceChargingStateVisiblePredicate: DeviceChargingStateVisiblePredicate,
    private val deviceIsVideoDoorbellWireFreePredicate: DeviceIsVideoDoorbellWireFreePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val isChargingPausedTooLowAlertPresentInteractor: IsChargingPausedTooLowAlertPresentInteractor
) : BaseDeviceNotificationScenario {
    /**
     * Order affects only which calls are made. The interactor, which takes no device, runs after
     * the four device checks, so it is not invoked for devices they reject. The negated privacy
     * predicate runs last and passes only when it returns false.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraChargerTechNonePredicate.isSuitable(device) &&
                cameraChargingPausedColdPredicate.isSuitable(device) &&
                deviceChargingStateVisiblePredicate.isSuitable(device) &&
                deviceIsVideoDoorbellWireFreePredicate.isSuitable(device).not() &&
                isChargingPausedTooLowAlertPresentInteractor.invoke() &&
                cameraPrivacyActivePredicate.isSuitable(device).not()
}
