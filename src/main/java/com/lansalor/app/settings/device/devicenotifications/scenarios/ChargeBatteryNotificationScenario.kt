/*
 * Decides whether the charge-battery notification applies by combining one injected interactor
 * with five device predicates. The interactor takes no device and is checked first, so when it
 * returns false, shouldDisplay is false for every device without consulting any predicate.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsDisplayChargeBattery25PercentAlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceBatteryLowPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsVideoDoorbellWireFreePredicate
import com.lansalor.devices.ArloSmartDevice

class ChargeBatteryNotificationScenario(
    private val isDisplayChargeBattery25PercentAlertPresentInteractor: IsDisplayChargeBattery25PercentAlertPresentInteractor,
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val deviceBatteryLowPredicate: DeviceBatteryLowPredicate,
    private val deviceIsVideoDoorbellWireFreePredicate: DeviceIsVideoDoorbellWireFreePredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate
) : BaseDeviceNotificationScenario {
    /**
     * The doorbell predicate must return true here, not false, and cameraPrivacyActivePredicate is
     * negated, so a device passes only when that predicate rejects it; the privacy check runs
     * last, after the online check.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        isDisplayChargeBattery25PercentAlertPresentInteractor.invoke() &&
                deviceIsCameraPredicate.isSuitable(device) &&
                deviceBatteryLowPredicate.isSuitable(device) &&
                deviceIsVideoDoorbellWireFreePredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device) &&
                cameraPrivacyActivePredicate.isSuitable(device).not()

}
