/*
 * Decides whether an activity-zones-disabled notification should be shown for a device, as one
 * BaseDeviceNotificationScenario. Its shouldDisplay joins nine injected predicates and one
 * subscription interactor into a single boolean. Every predicate receives the same device, while
 * the interactor takes no arguments and reads state outside it.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasSubscriptionInteractor
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraActivityZonesEmptyPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerIncorrectForCvrPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUsingCloudActivityZonesPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceHasHardwareActivityZonesSupportPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceHasWiredPowerOnlyPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.UserOwnedDevicePredicate
import com.lansalor.devices.ArloSmartDevice

class ActivityZonesIsCurrentlyDisabledNotificationScenario(
    private val isCurrentSelectedLocationHasSubscriptionInteractor: IsCurrentSelectedLocationHasSubscriptionInteractor,
    private val userOwnedDevicePredicate: UserOwnedDevicePredicate,
    private val deviceHasWiredPowerOnlyPredicate: DeviceHasWiredPowerOnlyPredicate,
    private val deviceHasHardwareActivityZonesSupportPredicate: DeviceHasHardwareActivityZonesSupportPredicate,
    private val cameraUsingCloudActivityZonesPredicate: CameraUsingCloudActivityZonesPredicate,
    private val cameraActivityZonesEmptyPredicate: CameraActivityZonesEmptyPredicate,
    private val cameraChargerIncorrectForCvrPredicate: CameraChargerIncorrectForCvrPredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate

) : BaseDeviceNotificationScenario {

    /**
     * Terms are evaluated left to right and stop at the first failure. Three terms must be false
     * to pass: wired-power-only, cloud activity zones and privacy. So a device for which every
     * predicate returns true yields false here.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return deviceIsCameraPredicate.isSuitable(device) &&
                (userOwnedDevicePredicate.isSuitable(device) || isCurrentSelectedLocationHasSubscriptionInteractor.invoke()) &&
                !deviceHasWiredPowerOnlyPredicate.isSuitable(device) &&
                deviceHasHardwareActivityZonesSupportPredicate.isSuitable(device) &&
                !cameraUsingCloudActivityZonesPredicate.isSuitable(device) &&
                cameraActivityZonesEmptyPredicate.isSuitable(device) &&
                cameraChargerIncorrectForCvrPredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device) &&
                !cameraPrivacyActivePredicate.isSuitable(device)
    }
}
