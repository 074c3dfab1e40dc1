/*
 * Decides whether to warn that a camera's privacy shield is open while CVR is enabled, chaining
 * four device predicates and one interactor with short-circuit and.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSparrowPredicate
import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.devices.ArloSmartDevice

class PrivacyShieldOpenDueToCvrNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val deviceIsSparrowPredicate: DeviceIsSparrowPredicate,
    private val isCvrEnabledInteractor: IsCvrEnabledInteractor,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
) : BaseDeviceNotificationScenario {

    /**
     * The interactor is invoked with no device, so its result is the same for any device passed
     * in. It runs only after the camera and Sparrow checks pass. The privacy predicate is negated,
     * so a true result from it hides the notice.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                deviceIsSparrowPredicate.isSuitable(device) &&
                isCvrEnabledInteractor() &&
                cameraOnlinePredicate.isSuitable(device) &&
                !cameraPrivacyActivePredicate.isSuitable(device)

}
