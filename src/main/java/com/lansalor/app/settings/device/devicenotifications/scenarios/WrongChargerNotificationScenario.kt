/*
 * Decides whether the wrong-charger device notification should be shown for a device by joining
 * four injected predicates and an interactor into one boolean check.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsIncompatibleBatteryAlertPresentInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraWrongChargerPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class WrongChargerNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraWrongChargerPredicate: CameraWrongChargerPredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val isIncompatibleBatteryAlertPresentInteractor: IsIncompatibleBatteryAlertPresentInteractor,
) : BaseDeviceNotificationScenario {

    /**
     * The && chain short-circuits from left to right, so later checks run only while earlier ones
     * pass. The result is true only for an online camera that meets the wrong-charger predicate,
     * does not have privacy active, and has the incompatible-battery alert reported present. The
     * privacy predicate is negated. The final interactor takes no device, so it answers the same
     * for every device.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean = deviceIsCameraPredicate.isSuitable(device) &&
            cameraWrongChargerPredicate.isSuitable(device) &&
            cameraOnlinePredicate.isSuitable(device) &&
            !cameraPrivacyActivePredicate.isSuitable(device) &&
            isIncompatibleBatteryAlertPresentInteractor()
}
