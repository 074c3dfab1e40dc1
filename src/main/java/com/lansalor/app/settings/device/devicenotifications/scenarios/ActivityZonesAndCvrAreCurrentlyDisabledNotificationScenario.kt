/*
 * Decides whether a notification combining activity-zone and CVR conditions should be shown for a
 * device, as one BaseDeviceNotificationScenario. Its shouldDisplay joins ten injected predicates
 * and two interactors into a single boolean. Every predicate receives the same device. Both
 * interactors are invoked without arguments, so their part of the result depends on state held
 * outside the device passed in. shouldDisplay keeps no state of its own between calls.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.arlosmart.overlaymessages.domain.IsCvrDisabledAlertPresentInteractor
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasSubscriptionInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraActivityZonesEmptyPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerIncorrectForCvrPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraCvrDisabledDueToWrongChangerPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUsingCloudActivityZonesPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceHasHardwareActivityZonesSupportPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceHasWiredPowerOnlyPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.UserOwnedDevicePredicate
import com.lansalor.devices.ArloSmartDevice

class ActivityZonesAndCvrAreCurrentlyDisabledNotificationScenario(
    private val isCurrentSelectedLocationHasSubscriptionInteractor: IsCurrentSelectedLocationHasSubscriptionInteractor,
    private val isCvrDisabledAlertPresentInteractor: IsCvrDisabledAlertPresentInteractor,
    private val userOwnedDevicePredicate: UserOwnedDevicePredicate,
    private val deviceHasWiredPowerOnlyPredicate: DeviceHasWiredPowerOnlyPredicate,
    private val deviceHasHardwareActivityZonesSupportPredicate: DeviceHasHardwareActivityZonesSupportPredicate,
    private val cameraUsingCloudActivityZonesPredicate: CameraUsingCloudActivityZonesPredicate,
    private val cameraActivityZonesEmptyPredicate: CameraActivityZonesEmptyPredicate,
    private val cameraChargerIncorrectForCvrPredicate: CameraChargerIncorrectForCvrPredicate,
    private val cameraCvrDisabledDueToWrongChangerPredicate: CameraCvrDisabledDueToWrongChangerPredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate
) : BaseDeviceNotificationScenario {

    /**
     * The chain is evaluated left to right with short-circuiting, so each later term runs only
     * when every earlier term has held. Exactly two terms must be false to pass: the
     * wired-power-only predicate and the privacy predicate.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return deviceIsCameraPredicate.isSuitable(device) &&
                (userOwnedDevicePredicate.isSuitable(device) || isCurrentSelectedLocationHasSubscriptionInteractor.invoke()) &&
                !deviceHasWiredPowerOnlyPredicate.isSuitable(device) &&
                deviceHasHardwareActivityZonesSupportPredicate.isSuitable(device) &&
                cameraUsingCloudActivityZonesPredicate.isSuitable(device) &&
                cameraActivityZonesEmptyPredicate.isSuitable(device) &&
                cameraChargerIncorrectForCvrPredicate.isSuitable(device) &&
                cameraCvrDisabledDueToWrongChangerPredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device) &&
                !cameraPrivacyActivePredicate.isSuitable(device) &&
                isCvrDisabledAlertPresentInteractor.invoke()
    }
}
