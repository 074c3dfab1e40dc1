/*
 * Decides whether to show the privacy-shutter-closed notice for an online camera, requiring all
 * four injected predicates to return true.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraHasPrivacyShutterPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyShutterClosePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class PrivacyShutterClosedNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraPrivacyShutterClosePredicate: CameraPrivacyShutterClosePredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraHasPrivacyShutterPredicate: CameraHasPrivacyShutterPredicate,
) : BaseDeviceNotificationScenario {

    /**
     * The has-shutter check comes ahead of the is-camera check, so it is called for every device,
     * including non-cameras. The closed and online checks run only when both earlier terms pass.
     * No dismiss predicate appears, so the notice stays while all four hold.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        cameraHasPrivacyShutterPredicate.isSuitable(device) &&
                deviceIsCameraPredicate.isSuitable(device) &&
                cameraPrivacyShutterClosePredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device)
}
